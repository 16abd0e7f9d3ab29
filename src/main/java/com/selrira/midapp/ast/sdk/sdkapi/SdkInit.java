package com.selrira.midapp.ast.sdk.sdkapi;

import app.bridge.AppLogger;
import app.bridge.ChannelImpl;
import app.bridge.ClassKeyProvider;
import app.bridge.ComponentType;

import com.selrira.midapp.ast.api.enums.AstDeviceType;

import java.util.ArrayList;
import java.util.List;

public class SdkInit{

    private final static String LOG_TAG = AppLogger.tagFor(SdkInit.class);

    /**
     * Clears the shared cookies only when nb_15 returns -1; any other value returns at once.
     */
    public static void runInitChecks() {
        SdkInterface sdkInterface = new SdkInterface();

        if (sdkInterface.nb_15() != -1)
        {
            return;
        }

        // the value is read as an Integer but not used
        ((Integer) sdkInterface.nb_12(0L)[0]).intValue();
        SharedCookieCleaner.clearSharedCookies();
    }

    /**
     * Returns one row per cleaner class, each row being the Object[] from
     * ClassKeyProvider.getKey; the list is typed as Object, so toArray fails at run time if a
     * non-array entry is added.
     */
    public static Object[][] getCleanerClasses() {
        List<Object> cleanerList = new ArrayList<>();        
        cleanerList.add(ClassKeyProvider.getKey(SharedCookieCleaner.class));
        Object[][] cleanerClasses = new Object[cleanerList.size()][];
        cleanerList.toArray(cleanerClasses);
        return cleanerClasses;
    }

    public static class SharedCookieCleaner {
        public static void clearSharedCookies()
        {
            try
            {
                // Any Throwable is caught so a failure while clearing is reported through doAlert
                // instead of reaching the caller.
                ChannelImpl.clearCookies();
            }
            catch (Throwable t)
            {
                AppLogger.LOG.tag(LOG_TAG).message(10139).cause(t).message(10140).log();
                new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_JAVA_WRAPPER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_CLEAR_SHARED_COOKIES.code);
            }
        }
    }
}
