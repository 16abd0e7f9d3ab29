/*
 * Routes messaging results from SdkInterface to one static AstMessagingListener, which each new
 * MessagingCallbacks instance replaces. Each nested handler logs the call, converts the int status
 * with AstStatus.findOrMiss and calls one listener method with the raw byte arrays it received. A
 * Throwable from the listener is caught, logged and reported as an SDK alert on the virtual device
 * under JNI_MESSAGING_LISTENER, with a per-callback error code. dispatchPendingCallbacks feeds one
 * values array to all five handlers, and collectHandlers lists the handler classes' keys in that
 * same order.
 */
package app.bridge;

import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.util.ArrayList;
import java.util.List;

public class MessagingCallbacks {

    /**
     * Shared by every handler, so the most recently constructed instance wins. If it is still
     * null, a dispatch throws inside its try block and ends in an alert.
     */
    static AstMessagingListener listener;

    private static final String logTag = AppLogger.tagFor(MessagingCallbacks.class);

    public MessagingCallbacks(final AstMessagingListener listener) {
        MessagingCallbacks.listener = listener;
    }

    public static void dispatchPendingCallbacks() {
        final SdkInterface sdk = new SdkInterface();
        // Nothing is dispatched unless nb_15() returns -1.
        if (sdk.nb_15() != -1) {
            return;
        }
        // Index 0 is cast to Integer for every handler, and indexes 1 to 3 to byte arrays for the
        // handlers that take them. A value of another type throws ClassCastException before any
        // later handler runs.
        Object[] values = sdk.nb_12(0L);

        // All five handlers run on each pass, in this order.
        CreateIdentityHandler.dispatchCreateIdentityEnd((Integer) values[0],(byte[]) values[1],(byte[]) values[2]);
        ExportIdentityHandler.dispatchExportIdentityEnd((Integer) values[0],(byte[]) values[1]);
        GetCertificatesHandler.dispatchGetCertificatesEnd((Integer) values[0],(byte[]) values[1],(byte[]) values[2],(byte[]) values[3]);
        ImportHandler.dispatchImportEnd((Integer) values[0]);
        DeleteIdentityHandler.dispatchDeleteIdentityEnd((Integer) values[0]);
    }

    public static Object[][] collectHandlers() {
        final List<Object[]> handlers = new ArrayList<Object[]>();

        					// One key per handler class, in the same order
        					// dispatchPendingCallbacks calls them.
        					handlers.add(ClassKeyProvider.getKey(CreateIdentityHandler.class));
							handlers.add(ClassKeyProvider.getKey(ExportIdentityHandler.class));
							handlers.add(ClassKeyProvider.getKey(GetCertificatesHandler.class));
							handlers.add(ClassKeyProvider.getKey(ImportHandler.class));
							handlers.add(ClassKeyProvider.getKey(DeleteIdentityHandler.class));
					
        // The array is sized to the list so that toArray fills it instead of allocating a new one.
        final Object[][] keys = new Object[handlers.size()][];
        handlers.toArray(keys);
        return keys;
    }

    public static class CreateIdentityHandler {

        public static void dispatchCreateIdentityEnd(int status, byte[] id, byte[] label) {
            AppLogger.LOG.tag(logTag).message(10598).log();
            try {
                // The id and label arrays are handed to the listener as received.
                listener.onCreateIdentityEnd(AstStatus.findOrMiss(status), id, label);
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10599).cause(th).message(10600).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_MESSAGING_LISTENER.getId(),
                        MessagingErrorCode.UNCHECKED_EXCEPTION_ON_CREATE_IDENTITY_END.code);
            }

        }
    }

    public static class DeleteIdentityHandler {

        public static void dispatchDeleteIdentityEnd(int status) {
            AppLogger.LOG.tag(logTag).message(10611).log();
            try {
                // A failing listener is reported with the delete-identity error code, so the alert
                // shows which callback threw.
                listener.onDeleteIdentityEnd(AstStatus.findOrMiss(status));
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10612).cause(th).message(10613).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_MESSAGING_LISTENER.getId(),
                        MessagingErrorCode.UNCHECKED_EXCEPTION_ON_DELETE_IDENTITY_END.code);
            }

        }
    }

    public static class ExportIdentityHandler {

        public static void dispatchExportIdentityEnd(int status, byte[] generated_export_identity) {
            // The log converts the status with find, while the listener receives the findOrMiss
            // result.
            AppLogger.LOG.tag(logTag).message(10601).arg(AstStatus.find(status)).message(10602).log();
            try {
                listener.onExportIdentityEnd(AstStatus.findOrMiss(status), generated_export_identity);
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10603).cause(th).message(10604).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_MESSAGING_LISTENER.getId(),
                        MessagingErrorCode.UNCHECKED_EXCEPTION_ON_EXPORT_IDENTITY_END.code);
            }

        }
    }

    public static class GetCertificatesHandler {

        public static void dispatchGetCertificatesEnd(int status, byte[] device_certificate, byte[] ca_certificate, byte[] alternative_ca_chain) {
            AppLogger.LOG.tag(logTag).message(10605).log();
            try {
                // All three certificate arrays are passed through unchanged, in the order
                // received.
                listener.onGetCertificatesEnd(AstStatus.findOrMiss(status), device_certificate, ca_certificate, alternative_ca_chain);
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10606).cause(th).message(10607).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_MESSAGING_LISTENER.getId(),
                        MessagingErrorCode.UNCHECKED_EXCEPTION_ON_GET_CERTIFICATES_END.code);
            }

        }
    }

    public static class ImportHandler {

        public static void dispatchImportEnd(int status) {
            AppLogger.LOG.tag(logTag).message(10608).log();
            try {
                // As in the other handlers, the listener call is the only step inside the try
                // block.
                listener.onImportEnd(AstStatus.findOrMiss(status));
            } catch (final Throwable th) {
                AppLogger.LOG.tag(logTag).message(10609).cause(th).message(10610).log();
                final SdkInterface sdk = new SdkInterface();
                sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), ComponentType.JNI_MESSAGING_LISTENER.getId(),
                        MessagingErrorCode.UNCHECKED_EXCEPTION_ON_IMPORT_END.code);
            }

        }
    }
}
