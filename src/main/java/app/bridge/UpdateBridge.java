/*
 * Relays update events from the SDK to one static AstUpdateListener. Begin and open-info-url
 * events go straight to the listener. An update notice is delivered only once both
 * handleUpdateDevice for its device kind and notifyUpdateInformation have arrived, in either
 * order, matched through two static slots: one for MIDENTITY and one shared by every other device
 * type. Listener failures in the callback classes are logged and reported with doAlert instead of
 * thrown. dispatchUpdates runs all three callbacks from one SDK result when nb_15 gives -1, and
 * registerClasses collects a key per callback class.
 */
package app.bridge;

import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.util.ArrayList;
import java.util.List;

public class UpdateBridge {
    private static  final String logTag = AppLogger.tagFor(UpdateBridge.class);
    /**
     * null means nothing is pending; a non-null value is either an empty placeholder (device type
     * null) or a received notice waiting for its partner call.
     */
    static UpdateInfo midentityUpdate;
    /**
     * Follows the same rules as midentityUpdate but is shared by all non-MIDENTITY device types,
     * so two such kinds pairing at once use the same slot.
     */
    static UpdateInfo otherUpdate;
    /**
     * This field is static, so the most recently constructed bridge sets it for all callbacks.
     * While it is null, notices are dropped with a log line and direct callbacks end in the alert
     * path.
     */
    static AstUpdateListener listener;

    public UpdateBridge(AstUpdateListener l) {
        listener = l;
    }

    // invokes every callback once when the SDK reports -1
    public static void dispatchUpdates() {
        SdkInterface sdk = new SdkInterface();
        if (sdk.nb_15() != -1) {
            return;
        }
        // The same SDK result array feeds all three callbacks, and each reads its arguments by
        // position from index 0.
        Object[] values = sdk.nb_12(0L);

        UpdateBeginCallback.notifyUpdateBegin((Integer) values[0],(Integer) values[1]);
        OpenInfoUrlEndCallback.notifyOpenInfoUrlEnd((Integer) values[0],(Integer) values[1]);
        UpdateInformationCallback.notifyUpdateInformation((Integer) values[0],(Integer) values[1], (String)values[2],(String)values[3]
                ,(Integer) values[4],(Integer) values[5]);
    }

    /**
     * Delivers a notice stored for the device kind and resets the slot to null; otherwise stores an
     * empty placeholder that the update information fills in.
     */
    public static void handleUpdateDevice(AstDeviceType deviceType) {
            AppLogger.LOG.tag(logTag)
                    .message(10664)
                    .arg(deviceType)
                    .log();

            // If the device call comes first, it finds the slot null and stores a placeholder; the
            // information call then fills it, delivers it and clears the slot. If information
            // comes first, it stores a full notice, and this call delivers it and clears the slot.
            // A repeated device call while a placeholder waits just replaces that placeholder.
            if (deviceType == AstDeviceType.MIDENTITY) {
                if (midentityUpdate != null && midentityUpdate.deviceType != null) {
                    notifyUpdate(midentityUpdate);
                    midentityUpdate = null;
                } else
                    midentityUpdate = new UpdateInfo();
            } else {
                if (otherUpdate != null && otherUpdate.deviceType != null) {
                    notifyUpdate(otherUpdate);
                    otherUpdate = null;
                } else
                    otherUpdate = new UpdateInfo();
            }
    }

    static private void notifyUpdate(UpdateInfo update) {
        // Without a listener the notice is only logged and then lost; the caller still clears the
        // slot.
        if (listener != null) {
            AppLogger.LOG.tag(logTag)
                    .message(10665)
                    .arg(update.toString())
                    .message(10666)
                    .log();

            // Note the argument order: url and text come before updateType and version.
            listener.onUpdateInformationAvailable(update.deviceType, update.status, update.url, update.text, update.updateType,
                    update.version);
        } else
            AppLogger.LOG.tag(logTag)
                    .message(10667)
                    .log();
    }

    static  public class UpdateBeginCallback {
        public static void notifyUpdateBegin(int deviceType,int update_status) {
            try {
                // The enum lookups sit inside the try, so any Throwable from conversion, logging
                // or the listener takes the alert path.
                AstDeviceType devType = AstDeviceType.find(deviceType);
                AstUpdateStatus updateStatus = AstUpdateStatus.find(update_status);
                AppLogger.LOG.tag(logTag)
                        .message(10651)
                        .arg(devType)
                        .message(10652)
                        .arg(updateStatus)
                        .message(10653)
                        .log();
                // A null listener throws here and is caught, which raises the alert rather than
                // dropping the event silently.
                listener.onUpdateBegin(devType,updateStatus);
            } catch (Throwable t) {
                AppLogger.LOG.tag(logTag)
                        .message(10654)
                        .arg(t)
                        .message(10655)
                        .log();
                // All update alerts use the VIRTUALDEVICE key and the update-listener component,
                // differing only in their code.
                new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(),ComponentType.JNI_UPDATE_LISTENER.getId(),
                        UpdateAlert.UNCHECKED_EXCEPTION_ON_UPDATE_BEGIN.code);
            }
        }
    }

    static  public class OpenInfoUrlEndCallback {
        public static void notifyOpenInfoUrlEnd(int deviceType, int update_status) {
            try {
                AstDeviceType devType       = AstDeviceType.find(deviceType);
                AstUpdateStatus updateStatus = AstUpdateStatus.find(update_status);

                AppLogger.LOG.tag(logTag)
                        .message(10656)
                        .arg(devType)
                        .message(10657)
                        .arg(updateStatus)
                        .message(10658)
                        .log();
                listener.onOpenInfoUrlEnd(devType,updateStatus);
            } catch (Throwable t) {
                AppLogger.LOG.tag(logTag)
                        .message(10659)
                        .arg(t)
                        .message(10660)
                        .log();
                new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(),ComponentType.JNI_UPDATE_LISTENER.getId(),
                        UpdateAlert.UNCHECKED_EXCEPTION_ON_OPEN_INFO_URL_END.code);
            }
        }
    }

    static  public class UpdateInformationCallback {
        public static void notifyUpdateInformation(int deviceType, int update_status, String url, String info, int update_type,
                                                int version) {
            try {
                // Routing uses the looked-up enum, so any value other than MIDENTITY, null
                // included, goes to otherUpdate.
                AstDeviceType devType = AstDeviceType.find(deviceType);
                AppLogger.LOG.tag(logTag)
                        .message(10661)
                        .arg(devType)
                        .log();
                // The pairing mirrors handleUpdateDevice: fill and deliver a waiting placeholder,
                // or store the data (replacing an older notice) until the device call arrives.
                if (devType == AstDeviceType.MIDENTITY) {
                    // Placeholder detection relies on deviceType being null; a slot that holds a
                    // filled notice does not count as waiting.
                    if (midentityUpdate != null && midentityUpdate.deviceType == null) {
                        midentityUpdate.assign(AstDeviceType.find(deviceType), AstStatus.find(update_status),
                                AstUpdateType.find(update_type), url, info, version);
                        notifyUpdate(midentityUpdate);
                        // Clearing the slot after delivery lets the next device call start a new
                        // pairing.
                        midentityUpdate = null;
                    } else
                        midentityUpdate = new UpdateInfo(AstDeviceType.find(deviceType), AstStatus.find(update_status),
                                AstUpdateType.find(update_type), url, info, version);
                } else {
                    if (otherUpdate != null && otherUpdate.deviceType == null) {
                        otherUpdate.assign(AstDeviceType.find(deviceType), AstStatus.find(update_status), AstUpdateType.find(update_type),
                                url, info, version);
                        notifyUpdate(otherUpdate);
                        otherUpdate = null;
                    } else
                        otherUpdate = new UpdateInfo(AstDeviceType.find(deviceType), AstStatus.find(update_status),
                                AstUpdateType.find(update_type), url, info, version);
                }
            } catch (Throwable t) {
                AppLogger.LOG.tag(logTag)
                        .message(10662)
                        .arg(t)
                        .message(10663)
                        .log();
                new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(),ComponentType.JNI_UPDATE_LISTENER.getId(),
                        UpdateAlert.UNCHECKED_EXCEPTION_ON_UPDATE_INFORMATION_AVAILABLE.code);
            }
        }
    }

    /**
     * Builds one row per callback class in declaration order; each key must be an Object[] for
     * toArray into Object[][] to succeed.
     */
    public static Object[][] registerClasses() {
        List<Object> classes = new ArrayList<Object>();

        // one entry per callback class
        classes.add(ClassKeyProvider.getKey(UpdateBeginCallback.class));
        classes.add(ClassKeyProvider.getKey(OpenInfoUrlEndCallback.class));
        classes.add(ClassKeyProvider.getKey(UpdateInformationCallback.class));

        // transform into Object[][]
        Object[][] result = new Object[classes.size()][];
        classes.toArray(result);
        return result;
    }
}
