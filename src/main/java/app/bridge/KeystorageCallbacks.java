/*
 * Routes keystorage results from SdkInterface to one static AstKeystorageListener, which each new
 * KeystorageCallbacks instance replaces. Each nested handler logs the call, converts the int
 * status with AstStatus.find and calls one listener method. Any Throwable from the listener is
 * caught, logged and sent back as an SDK alert on the virtual device with a per-callback error
 * code instead of being rethrown. dispatchPendingCallbacks reads one values array and passes it to
 * all five handlers in turn, and collectHandlers lists the handler classes' keys in that same
 * order.
 */
package app.bridge;

import com.selrira.midapp.ast.api.AstKeystorageListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.util.ArrayList;
import java.util.List;

public class KeystorageCallbacks {

    /**
     * Shared by every handler, so the most recently constructed instance wins. If it is still
     * null, each dispatch throws inside its try block and ends in an alert.
     */
    static AstKeystorageListener listener;

    private static final String logTag = AppLogger.tagFor(KeystorageCallbacks.class);

    public KeystorageCallbacks(final AstKeystorageListener listener) {
        KeystorageCallbacks.listener = listener;
    }

    public static void dispatchPendingCallbacks() {
        final SdkInterface sdk = new SdkInterface();
        // Nothing is dispatched unless nb_15() returns -1.
        if (sdk.nb_15() != -1) {
            return;
        }
        // The same array feeds every handler below. Index 0 is cast to Integer for all of them,
        // and indexes 1 and 2 for the two handlers that take three ints; a null there fails when
        // it is unboxed.
        Object[] values = sdk.nb_12(0L);

        // All five handlers run on each pass, in this order.
        PasswordNotSetHandler.dispatchPasswordIsNotSet();
        OpenKeystorageHandler.dispatchOpenKeystorageEnd((Integer) values[0],(Integer) values[1],(Integer) values[2]);
        SetPasswordHandler.dispatchSetPasswordEnd((Integer) values[0]);
        ChangePasswordHandler.dispatchChangePasswordEnd((Integer) values[0],(Integer) values[1],(Integer) values[2]);
        ResetPasswordHandler.dispatchResetPasswordEnd((Integer) values[0]);
    }

    public static Object[][] collectHandlers() {
        final List<Object[]> handlers = new ArrayList<Object[]>();

        					// One key per handler class, in the same order
        					// dispatchPendingCallbacks calls them.
        					handlers.add(ClassKeyProvider.getKey(PasswordNotSetHandler.class));
							handlers.add(ClassKeyProvider.getKey(OpenKeystorageHandler.class));
							handlers.add(ClassKeyProvider.getKey(SetPasswordHandler.class));
							handlers.add(ClassKeyProvider.getKey(ChangePasswordHandler.class));
							handlers.add(ClassKeyProvider.getKey(ResetPasswordHandler.class));
					
        // The array is sized to the list so that toArray fills it instead of allocating a new one.
        final Object[][] keys = new Object[handlers.size()][];
        handlers.toArray(keys);
        return keys;
    }

    public static class PasswordNotSetHandler {

        public static void dispatchPasswordIsNotSet() {
            AppLogger.LOG.tag(logTag).message(10290).log();
            try {
                // A failing listener is reported to the SDK as an alert rather than propagated to
                // the caller of the dispatch.
                listener.onPasswordIsNotSet();
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10291).cause(th).message(10292).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_KEYSTORAGE_LISTENER.getId(),
                        KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_PASSWORD_IS_NOT_SET.code);
            }

        }
    }

    public static class OpenKeystorageHandler {

        public static void dispatchOpenKeystorageEnd(int status, int pwtype, int minpwdlength) {
            // AstStatus.find converts the raw status once for the log and again for the listener.
            AppLogger.LOG.tag(logTag).message(10293).arg(AstStatus.find(status)).message(10294).arg(pwtype).message(10295).arg(minpwdlength).message(10296).log();
            try {
                listener.onOpenKeystorageEnd(AstStatus.find(status), pwtype, minpwdlength);
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10297).cause(th).message(10298).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_KEYSTORAGE_LISTENER.getId(),
                        KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_OPEN_KEYSTORAGE_END.code);
            }

        }
    }

    public static class SetPasswordHandler {

        public static void dispatchSetPasswordEnd(int status) {
            AppLogger.LOG.tag(logTag).message(10299).arg(AstStatus.find(status)).message(10300).log();
            try {
                listener.onSetPasswordEnd(AstStatus.find(status));
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10301).cause(th).message(10302).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_KEYSTORAGE_LISTENER.getId(),
                        KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_SET_PASSWORD_END.code);
            }

        }
    }

    public static class ChangePasswordHandler {

        public static void dispatchChangePasswordEnd(int status, int retries, int pwflags) {
            AppLogger.LOG.tag(logTag).message(10303).arg(AstStatus.find(status)).message(10304).arg(retries).message(10305).arg(pwflags).message(10306).log();
            try {
                // retries and pwflags are passed through to the listener unchanged.
                listener.onChangePasswordEnd(AstStatus.find(status), retries, pwflags);
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10307).cause(th).message(10308).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_KEYSTORAGE_LISTENER.getId(),
                        KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_CHANGE_PASSWORD_END.code);
            }

        }
    }

    public static class ResetPasswordHandler {

        public static void dispatchResetPasswordEnd(int status) {
            AppLogger.LOG.tag(logTag).message(10309).arg(AstStatus.find(status)).message(10310).log();
            try {
                // As in the other handlers, the alert code identifies which callback failed.
                listener.onResetPasswordEnd(AstStatus.find(status));
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10311).cause(th).message(10312).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_KEYSTORAGE_LISTENER.getId(),
                        KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_RESET_PASSWORD_END.code);
            }

        }
    }
}
