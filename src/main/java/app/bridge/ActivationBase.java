package app.bridge;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.enums.AstCheckPinReason;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstConfirmationType;
import com.selrira.midapp.ast.api.enums.AstConnectionState;
import com.selrira.midapp.ast.api.enums.AstContextType;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstInformationKey;
import com.selrira.midapp.ast.api.enums.AstMessageType;
import com.selrira.midapp.ast.api.enums.AstPinReason;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertySynchronizationDirection;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;

import java.util.List;

/**
 * Base of an activation macro that sets itself as the SDK's listener (SdkCallback.setListener)
 * and update listener (CallbackDelegate.setListener) while it runs. Every event the macro does
 * not handle itself goes on to the app's listeners, so the app keeps getting its events.
 */
public abstract class ActivationBase implements AstSdkListener, AstUpdateListener {

    /** The app's listener. */
    protected final AstSdkListener listener;
    /** The update listener the macro attaches to; it leads to the app's update listener. */
    private final CallbackDelegate delegate;

    protected ActivationBase(AstSdkListener listener, CallbackDelegate delegate) {
        this.listener = listener;
        this.delegate = delegate;
    }

    @Override
    public Object getAppConfigParameter(AstConfigParameter parameter) {
        return listener.getAppConfigParameter(parameter);
    }

    @Override
    public void appExit(int reason) {
        listener.appExit(reason);
    }

    @Override
    public void onActivationBegin(AstDeviceType deviceType) {
        listener.onActivationBegin(deviceType);
    }

    @Override
    public void onActivationEnd(AstDeviceType deviceType, AstStatus status) {
        listener.onActivationEnd(deviceType, status);
    }

    @Override
    public void onAlert(AstDeviceType deviceType, int subSystem, int errorCode) {
        listener.onAlert(deviceType, subSystem, errorCode);
    }

    @Override
    public void onBusyBegin() {
        listener.onBusyBegin();
    }

    @Override
    public void onBusyEnd() {
        listener.onBusyEnd();
    }

    @Override
    public void onCertificateDataAvailable(AstDeviceType deviceType, byte[] certificateData) {
        listener.onCertificateDataAvailable(deviceType, certificateData);
    }

    @Override
    public void onConnectHwDeviceEnd(AstStatus status) {
        listener.onConnectHwDeviceEnd(status);
    }

    @Override
    public void onDeactivateEnd(AstStatus status, List<String> contextNames) {
        listener.onDeactivateEnd(status, contextNames);
    }

    @Override
    public void onDetectHwDevicesEnd(AstStatus status, List<String> devices) {
        listener.onDetectHwDevicesEnd(status, devices);
    }

    @Override
    public void onDeviceConnection(AstDeviceType deviceType, AstConnectionState connectionState) {
        listener.onDeviceConnection(deviceType, connectionState);
    }

    @Override
    public void onDisconnectHwDeviceEnd(AstStatus status) {
        listener.onDisconnectHwDeviceEnd(status);
    }

    @Override
    public void onDisplayMessage(AstDeviceType deviceType, String message, AstMessageType messageType) {
        listener.onDisplayMessage(deviceType, message, messageType);
    }

    @Override
    public void onGetPropertyBegin(AstDeviceType deviceType, AstStatus status) {
        listener.onGetPropertyBegin(deviceType, status);
    }

    @Override
    public void onGetPropertyEnd(AstDeviceType deviceType, AstStatus status, byte[] value, AstPropertyType propertyType, int decimalPlaces, int datatypeId) {
        listener.onGetPropertyEnd(deviceType, status, value, propertyType, decimalPlaces, datatypeId);
    }

    @Override
    public void onInfoHardwareDisplayMessageBegin() {
        listener.onInfoHardwareDisplayMessageBegin();
    }

    @Override
    public void onInfoHardwareDisplayMessageEnd() {
        listener.onInfoHardwareDisplayMessageEnd();
    }

    @Override
    public void onInfoHardwareTransactionBegin() {
        listener.onInfoHardwareTransactionBegin();
    }

    @Override
    public void onInfoHardwareTransactionEnd() {
        listener.onInfoHardwareTransactionEnd();
    }

    @Override
    public void onInformationAvailable(AstContextType contextType, AstInformationKey key, Object value) {
        listener.onInformationAvailable(contextType, key, value);
    }

    @Override
    public void onLoginBegin(AstDeviceType deviceType, List<String> activatedUsers) {
        listener.onLoginBegin(deviceType, activatedUsers);
    }

    @Override
    public void onLoginEnd(AstDeviceType deviceType, AstStatus status, String headline, String message, int retries, int retrySeconds) {
        listener.onLoginEnd(deviceType, status, headline, message, retries, retrySeconds);
    }

    @Override
    public void onPinChangeBegin(AstDeviceType deviceType, AstStatus status) {
        listener.onPinChangeBegin(deviceType, status);
    }

    @Override
    public void onPinChangeEnd(AstDeviceType deviceType, AstStatus status, int retryCounter) {
        listener.onPinChangeEnd(deviceType, status, retryCounter);
    }

    @Override
    public void onPinRequiredBegin(AstDeviceType deviceType, AstPinReason reason) {
        listener.onPinRequiredBegin(deviceType, reason);
    }

    @Override
    public void onPinRequiredEnd(AstDeviceType deviceType, AstStatus status, int contextType) {
        listener.onPinRequiredEnd(deviceType, status, contextType);
    }

    @Override
    public void onPinUnblockBegin() {
        listener.onPinUnblockBegin();
    }

    @Override
    public void onPinUnblockEnd(AstStatus status, int retryCounter) {
        listener.onPinUnblockEnd(status, retryCounter);
    }

    @Override
    public void onPropertySynchronization(String propertyName, AstPropertyOwner owner, AstPropertySynchronizationDirection direction, AstStatus status) {
        listener.onPropertySynchronization(propertyName, owner, direction, status);
    }

    @Override
    public void onReActivationEnd(AstStatus status) {
        listener.onReActivationEnd(status);
    }

    @Override
    public void onRegisterMessagingEnd(AstStatus status) {
        listener.onRegisterMessagingEnd(status);
    }

    @Override
    public void onRegisterOfflineFunctionsEnd(AstStatus status) {
        listener.onRegisterOfflineFunctionsEnd(status);
    }

    @Override
    public void onReport(AstDeviceType deviceType, int code) {
        listener.onReport(deviceType, code);
    }

    @Override
    public void onServerConnection(AstDeviceType deviceType, AstConnectionState connectionState) {
        listener.onServerConnection(deviceType, connectionState);
    }

    @Override
    public void onSetPropertyBegin(AstDeviceType deviceType, AstStatus status) {
        listener.onSetPropertyBegin(deviceType, status);
    }

    @Override
    public void onSetPropertyEnd(AstDeviceType deviceType, AstStatus status, int propertyType, int datatypeId) {
        listener.onSetPropertyEnd(deviceType, status, propertyType, datatypeId);
    }

    @Override
    public void onSetUserIdEnd(AstStatus status) {
        listener.onSetUserIdEnd(status);
    }

    @Override
    public void onTransactionBegin(AstDeviceType deviceType, String displayData, AstConfirmationType confirmationType) {
        listener.onTransactionBegin(deviceType, displayData, confirmationType);
    }

    @Override
    public void onTransactionBlockBegin(AstDeviceType deviceType, int timeoutSeconds) {
        listener.onTransactionBlockBegin(deviceType, timeoutSeconds);
    }

    @Override
    public void onTransactionBlockEnd(AstDeviceType deviceType) {
        listener.onTransactionBlockEnd(deviceType);
    }

    @Override
    public void onTransactionEnd(AstDeviceType deviceType, AstStatus status) {
        listener.onTransactionEnd(deviceType, status);
    }

    @Override
    public void onTransportPinBegin(AstCheckPinReason reason) {
        listener.onTransportPinBegin(reason);
    }

    @Override
    public void onTransportPinEnd(AstStatus status) {
        listener.onTransportPinEnd(status);
    }

    @Override
    public void onUrlBlocked(String url, AstUrlBlockedReason reason) {
        listener.onUrlBlocked(url, reason);
    }

    @Override
    public void onUpdateInformationAvailable(AstDeviceType deviceType, AstStatus status, String url,
            String text, AstUpdateType updateType, int version) {
        if (delegate != null) {
            delegate.getSdk().onUpdateInformationAvailable(deviceType, status, url, text, updateType, version);
        }
    }

    @Override
    public void onUpdateBegin(AstDeviceType deviceType, AstUpdateStatus status) {
        if (delegate != null) {
            delegate.getSdk().onUpdateBegin(deviceType, status);
        }
    }

    @Override
    public void onOpenInfoUrlEnd(AstDeviceType deviceType, AstUpdateStatus status) {
        if (delegate != null) {
            delegate.getSdk().onOpenInfoUrlEnd(deviceType, status);
        }
    }
}
