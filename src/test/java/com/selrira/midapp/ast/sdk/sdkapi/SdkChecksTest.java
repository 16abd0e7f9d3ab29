/*
 * Checks what SdkApiImpl does when its environment checks fail: a class loader under which
 * SdkInterface cannot be found while ClassKeyProvider initializes, an APK whose signature does not
 * pass, a waiting debugger and an emulator build fingerprint. A dynamic proxy serves as listener
 * and records each call as method name and arguments into one synchronized list, marking calls
 * made on SdkApiImpl.SignatureCheckThread. awaitSignatureChecks joins those threads before the
 * list is checked.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Debug;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** The SDK's own checks (native side present, APK signature, debugger, emulator) and what they make it do. */
@RunWith(RobolectricTestRunner.class)
public class SdkChecksTest {

    /**
     * Binary name of the JNI class, which DeviceWithoutNativeLibrary refuses while libraryMissing
     * is set.
     */
    private static final String NATIVE_CLASS = "com.selrira.midapp.ast.sdk.sdkapi.SdkInterface";

    /**
     * Synchronized because the signature check thread adds to the list while the test thread reads
     * it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SdkInterface.reset();
    }

    /** Keeps the listener's calls; appExit also says whether the signature check's thread made it. */
    private Object listener(ClassLoader loader, Class<?> type) {
        return Proxy.newProxyInstance(loader, new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals, hashCode and toString go to the test instance, so the proxy still
                // behaves as an ordinary object.
                return method.invoke(this, args);
            }
            boolean signatureThread = Thread.currentThread() instanceof SdkApiImpl.SignatureCheckThread;
            events.add(method.getName() + Arrays.deepToString(args) + (signatureThread ? " from the signature check" : ""));
            return null;
        });
    }

    private AstSdkListener listener() {
        return (AstSdkListener) listener(getClass().getClassLoader(), AstSdkListener.class);
    }

    private static void awaitSignatureChecks() throws InterruptedException {
        // Threads that have already ended are absent from the map, and their events are already in
        // the list.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SdkApiImpl.SignatureCheckThread) {
                thread.join();
            }
        }
    }

    /**
     * Loads the SDK's classes anew, the way a device without the native library would find them: when the SDK
     * looks for its native side (ClassKeyProvider) it is not there, while the JNI class itself stays loadable.
     */
    private static final class DeviceWithoutNativeLibrary extends ClassLoader {
        /**
         * Stays set until the test has initialized ClassKeyProvider, then is cleared so later
         * loads of the JNI class succeed.
         */
        boolean libraryMissing = true;

        DeviceWithoutNativeLibrary(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Holds the per-name lock, as ClassLoader itself does, so two threads cannot define
            // the same class twice.
            synchronized (getClassLoadingLock(name)) {
                if (libraryMissing && name.equals(NATIVE_CLASS)) {
                    throw new ClassNotFoundException(name);
                }
                // Platform and library classes come from the parent; only app.bridge and SDK
                // classes are defined anew here, so their static initialization runs again under
                // this loader.
                if (!name.startsWith("app.bridge.") && !name.startsWith("com.selrira.midapp.")) {
                    return super.loadClass(name, resolve);
                }
                // Defining a name twice in one loader throws LinkageError, so an already defined
                // class is returned instead.
                Class<?> type = findLoadedClass(name);
                if (type == null) {
                    byte[] bytes;
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) {
                            throw new ClassNotFoundException(name);
                        }
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        bytes = out.toByteArray();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    type = defineClass(name, bytes, 0, bytes.length);
                }
                return type;
            }
        }
    }

    @Test
    public void aMissingNativeSideIsReportedAndInitRefuses() throws Exception {
        DeviceWithoutNativeLibrary device = new DeviceWithoutNativeLibrary(getClass().getClassLoader());
        // Initializes ClassKeyProvider while SdkInterface cannot be found, then clears the flag so
        // the SDK classes loaded next can still link the JNI class.
        Class.forName("app.bridge.ClassKeyProvider", true, device);
        device.libraryMissing = false;

        // All types come from the device loader, because its constructors and methods accept only
        // its own classes.
        Class<?> listenerType = device.loadClass(AstSdkListener.class.getName());
        Class<?> callbackType = device.loadClass(SdkCallback.class.getName());
        Class<?> sdkType = device.loadClass(SdkApiImpl.class.getName());
        Object callback = callbackType.getConstructor(listenerType).newInstance(listener(device, listenerType));
        Object sdk = sdkType.getConstructor(Context.class, callbackType).newInstance(app, callback);
        Object status = sdkType.getMethod("init", String.class, byte[].class, String.class)
                .invoke(sdk, "de", new byte[] {31}, "app");

        // Compared by name, since this AstStatus class differs from the one the test loaded.
        assertEquals(AstStatus.INTERNAL_ERROR.name(), status.toString());
        String report = "onReport[VIRTUALDEVICE, " + ErrorDetail.ERROR_NATIVE_LIBRARY_NOT_EXIST.code + "]";
        // Exactly two entries, both of them the native library report.
        assertEquals(Arrays.asList(report, report), events);
    }

    @Test
    public void theSignatureCheckRunsOnItsOwnThreadAndAsksAnUnsignedAppToExit() throws Exception {
        // With Robolectric's package info unchanged, the check thread asks the app to exit with
        // 517.
        new SdkApiImpl(app, new SdkCallback(listener()));
        awaitSignatureChecks();
        assertEquals(Arrays.asList("appExit[517] from the signature check"), events);

        // Once the package carries this signature, a second SDK records nothing more, leaving one
        // entry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        new SdkApiImpl(app, new SdkCallback(listener()));
        awaitSignatureChecks();
        assertEquals(1, events.size());
    }

    @Test
    public void aWaitingDebuggerAndAnEmulatorAskTheAppToExit() throws Exception {
        // Sets Debug's static waiting flag by reflection and clears it in finally, so later tests
        // do not see it.
        ReflectionHelpers.setStaticField(Debug.class, "mWaiting", true);
        try {
            new SdkApiImpl(app, new SdkCallback(listener()));
        } finally {
            ReflectionHelpers.setStaticField(Debug.class, "mWaiting", false);
        }
        // contains is used rather than equals, since the signature check thread may add an entry
        // of its own.
        assertTrue(events.contains("appExit[15]"));

        assertFalse(events.contains("appExit[116]"));
        // A fingerprint of the emulator kind makes the next SDK ask for exit with 116, while init
        // still answers OK.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:14/UE1A.230829.036/1:userdebug/dev-keys");
        SdkApiImpl sdk = new SdkApiImpl(app, new SdkCallback(listener()));
        assertTrue(events.contains("appExit[116]"));
        assertEquals(AstStatus.OK, sdk.init("de", new byte[] {31}, "app")); // the SDK itself goes on
        sdk.exit(0);
    }
}
