/*
 * Forwards offline-function events to one application listener. Each nested callback class logs
 * the event, maps the status int with AstStatus.find and calls the matching listener method; any
 * listener failure is reported through SdkInterface.doAlert instead of being thrown. The listener
 * lives in a static field that the constructor sets, so all callback classes share it.
 * dispatchCallbacks polls the SDK and, when nb_15 gives -1, runs all five callbacks in sequence
 * from one nb_12 result, while registerClasses collects a key for each callback class.
 */
package app.bridge;

import com.selrira.midapp.ast.api.AstOfflineFunctionsListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.util.ArrayList;
import java.util.List;

public class OfflineFunctionsBridge {
    private static  final String logTag = AppLogger.tagFor(OfflineFunctionsBridge.class);
    /**
     * Because this field is static, every callback uses the listener of the most recently
     * constructed bridge. Until one is built it is null, and each listener call ends in the alert
     * path.
     */
    static AstOfflineFunctionsListener   listener;

    public OfflineFunctionsBridge(AstOfflineFunctionsListener l) {
        listener = l;
    }

    // invokes every callback once when the SDK reports -1
    public static void dispatchCallbacks() {
        SdkInterface sdk = new SdkInterface();
        if (sdk.nb_15() != -1) {
            return;
        }
        // One SDK result array feeds every callback below, and each reads its arguments by
        // position starting at index 0.
        Object[] values = sdk.nb_12(0L);
        // The callbacks fire in a fixed order: PIN begin, PIN end, OTP end, secure sequence end,
        // then resynchronization data end.
        PinBeginCallback.notifyPinBegin();
        PinEndCallback.notifyPinEnd((Integer) values[0],(Integer) values[1],(Integer) values[2]);
        OtpEndCallback.notifyOtpEnd((Integer) values[0],(String)values[1]);
        SecureSequenceEndCallback.notifySecureSequenceEnd((Integer) values[0],(byte[])values[1]);
        ReSynchronizationDataEndCallback.notifyReSynchronizationDataEnd((Integer) values[0],(String)values[1],(Integer) values[2]);
    }

    static  public class PinBeginCallback {
        public static  void  notifyPinBegin() {
            AppLogger.LOG.tag(logTag)
                   .message(10257)
                   .log();

            // Any Throwable from the listener, including a NullPointerException when no listener
            // is set, is logged and turned into an alert, so it never propagates to the caller.
            try {
                listener.onProvidePinBegin();
            } catch (Throwable t) {
                AppLogger.LOG.tag(logTag)
                        .message(10258)
                        .arg(t)
                        .message(10259)
                        .log();
                // Alerts are raised for the VIRTUALDEVICE key and the offline-functions listener
                // component; only the alert code differs between callbacks.
                new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_OFFLINE_FUNCTIONS_LISTENER.getId(),
                        OfflineFunctionsAlert.UNCHECKED_EXCEPTION_ON_PROVIDE_PIN_BEGIN.code);
            }
        }
    }

    static  public class PinEndCallback {
        /**
         * The raw status int is mapped through AstStatus.find for both the log entry and the
         * listener, while pinInfo and pinFlags pass through unchanged.
         */
        public static  void  notifyPinEnd(int status, int pinInfo, int pinFlags) {
            AppLogger.LOG.tag(logTag)
                    .message(10260)
                    .arg(AstStatus.find(status))
                    .message(10261)
                    .arg(pinInfo)
                    .message(10262)
                    .arg(pinFlags)
                    .message(10263)
                    .log();

            try {
                listener.onProvidePinEnd(AstStatus.find(status),pinInfo,pinFlags);
            } catch (Throwable t) {
                AppLogger.LOG.tag(logTag)
                        .message(10264)
                        .arg(t)
                        .message(10265)
                        .log();
                new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_OFFLINE_FUNCTIONS_LISTENER.getId(),
                        OfflineFunctionsAlert.UNCHECKED_EXCEPTION_ON_PROVIDE_PIN_END.code);
            }
        }
    }

    static  public class OtpEndCallback {
        public static  void  notifyOtpEnd(int status,String otp) {
            // Only the status is logged; the OTP value itself is kept out of the log and goes only
            // to the listener.
            AppLogger.LOG.tag(logTag)
                    .message(10266)
                    .arg(AstStatus.find(status))
                    .message(10267)
                    .log();

            try {
                listener.onGenerateOtpEnd(AstStatus.find(status),otp);
            } catch (Throwable t) {
                AppLogger.LOG.tag(logTag)
                        .message(10268)
                        .arg(t)
                        .message(10269)
                        .log();
                new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_OFFLINE_FUNCTIONS_LISTENER.getId(),
                        OfflineFunctionsAlert.UNCHECKED_EXCEPTION_ON_GENERATE_OTP_END.code);
            }
        }
    }

    static  public class SecureSequenceEndCallback {
        public static  void  notifySecureSequenceEnd(int status,byte [] secureSequence) {
            // As with the OTP, the secure sequence bytes are not logged.
            AppLogger.LOG.tag(logTag)
                    .message(10270)
                    .arg(AstStatus.find(status))
                    .message(10271)
                    .log();

            try {
                listener.onGenerateSecureSequenceEnd(AstStatus.find(status),secureSequence);
            } catch (Throwable t) {
                AppLogger.LOG.tag(logTag)
                        .message(10272)
                        .arg(t)
                        .message(10273)
                        .log();
                new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(),ComponentType.JNI_OFFLINE_FUNCTIONS_LISTENER.getId(),
                        OfflineFunctionsAlert.UNCHECKED_EXCEPTION_ON_GENERATE_SECURE_SEQUENCE_END.code);
            }
        }
    }

    static  public class ReSynchronizationDataEndCallback {
        public static  void  notifyReSynchronizationDataEnd(int status,String chalResponse,int chalResSize) {
            AppLogger.LOG.tag(logTag)
                    .message(10274)
                    .arg(AstStatus.find(status))
                    .message(10275)
                    .log();

            try {
                // chalResSize is handed over as received, alongside the challenge response string,
                // which is not logged.
                listener.onGetReSynchronizationDataEnd(AstStatus.find(status),chalResponse,chalResSize);
            } catch (Throwable t) {
                AppLogger.LOG.tag(logTag)
                        .message(10276)
                        .arg(t)
                        .message(10277)
                        .log();
                new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_OFFLINE_FUNCTIONS_LISTENER.getId(),
                        OfflineFunctionsAlert.UNCHECKED_EXCEPTION_ON_GET_RE_SYNCHRONIZATION_DATA_END.code);
            }
        }
    }

    /**
     * Builds one row per callback class from ClassKeyProvider keys, in declaration order. Copying
     * into an Object[][] with toArray requires each key to be an Object[], otherwise it throws
     * ArrayStoreException.
     */
    public static Object[][] registerClasses() {
        List<Object> classes = new ArrayList<Object>();

        // one entry per callback class
        classes.add(ClassKeyProvider.getKey(PinBeginCallback.class));
        classes.add(ClassKeyProvider.getKey(PinEndCallback.class));
        classes.add(ClassKeyProvider.getKey(OtpEndCallback.class));
        classes.add(ClassKeyProvider.getKey(SecureSequenceEndCallback.class));
        classes.add(ClassKeyProvider.getKey(ReSynchronizationDataEndCallback.class));

        // transform into Object[][]
        Object[][] result = new Object[classes.size()][];
        classes.toArray(result);
        return result;
    }
}
