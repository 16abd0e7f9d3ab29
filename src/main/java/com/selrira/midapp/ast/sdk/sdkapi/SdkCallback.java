/*
 * Routes each SDK event to one listener: the override set with setListener while it is non-null,
 * otherwise the app's listener. The override lives in a volatile field that each forwarding method
 * reads once through target(), so a setListener call from another thread takes effect at the next
 * event, and no single event is split across two listeners. getAppConfigParameter is the only
 * method that bypasses this routing. Whoever installs an override must call setListener(null)
 * afterwards, or the app keeps receiving nothing.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import com.selrira.midapp.ast.api.AstSdkListener;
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
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;

import java.util.List;

/**
 * The listener the SDK reports to. It wraps the app's {@link AstSdkListener}; while a macro such as
 * the anonymous activation runs, that macro sets itself as override with {@link #setListener} and
 * receives the events instead of the app, until it clears the override again.
 * {@link #getAppConfigParameter} always asks the app's listener.
 */
public class SdkCallback implements AstSdkListener {

    /** The app's listener */
    private final AstSdkListener appListener;

    /** Receives the events instead of {@link #appListener} while it is not null */
    private volatile AstSdkListener listener;

    /**
     * The app's listener is stored as given, with no null check, so a null here only fails with a
     * NullPointerException once an event or a configuration query reaches it.
     */
    public SdkCallback(AstSdkListener appListener) {
        this.appListener = appListener;
    }

    /**
     * Returns the app's listener, whatever override is set.
     */
    public AstSdkListener getAppListener() {
        return appListener;
    }

    /**
     * Sets the listener that receives the events instead of the app's listener; null gives them
     * back to the app's listener.
     */
    public void setListener(AstSdkListener listener) {
        // Last writer wins. There is no stack of overrides, so a second override replaces the
        // first, and a null from either caller restores the app's listener rather than the
        // previous override.
        this.listener = listener;
    }

    private AstSdkListener target() {
        // The volatile field is read once into a local so that the null check and the returned
        // reference agree. Reading it twice could see a non-null override at the check and null at
        // the return if another thread cleared it in between.
        AstSdkListener override = this.listener;
        return override != null ? override : appListener;
    }

    @Override
    public Object getAppConfigParameter(AstConfigParameter parameter) {
        // This call deliberately skips target(). Even while an override is installed,
        // configuration values come from the app's listener, so whatever the override's own
        // getAppConfigParameter returns has no effect here.
        return appListener.getAppConfigParameter(parameter);
    }

    @Override
    public void appExit(int reason) {
        // appExit also follows the override. While one is installed, the app is not asked to exit
        // unless the override passes the call on itself.
        target().appExit(reason);
    }

    @Override
    public void onActivationBegin(AstDeviceType deviceType) {
        target().onActivationBegin(deviceType);
    }

    @Override
    public void onActivationEnd(AstDeviceType deviceType, AstStatus status) {
        // Begin and end events are routed independently. If the override is set or cleared between
        // onActivationBegin and onActivationEnd, the two halves reach different listeners.
        target().onActivationEnd(deviceType, status);
    }

    @Override
    public void onAlert(AstDeviceType deviceType, int subSystem, int errorCode) {
        target().onAlert(deviceType, subSystem, errorCode);
    }

    @Override
    public void onBusyBegin() {
        target().onBusyBegin();
    }

    @Override
    public void onBusyEnd() {
        target().onBusyEnd();
    }

    @Override
    public void onCertificateDataAvailable(AstDeviceType deviceType, byte[] certificateData) {
        target().onCertificateDataAvailable(deviceType, certificateData);
    }

    @Override
    public void onConnectHwDeviceEnd(AstStatus status) {
        target().onConnectHwDeviceEnd(status);
    }

    @Override
    public void onDeactivateEnd(AstStatus status, List<String> contextNames) {
        // The list is handed on as the same reference the caller passed, so the listener and the
        // caller share it.
        target().onDeactivateEnd(status, contextNames);
    }

    @Override
    public void onDetectHwDevicesEnd(AstStatus status, List<String> devices) {
        target().onDetectHwDevicesEnd(status, devices);
    }

    @Override
    public void onDeviceConnection(AstDeviceType deviceType, AstConnectionState connectionState) {
        target().onDeviceConnection(deviceType, connectionState);
    }

    @Override
    public void onDisconnectHwDeviceEnd(AstStatus status) {
        target().onDisconnectHwDeviceEnd(status);
    }

    @Override
    public void onDisplayMessage(AstDeviceType deviceType, String message, AstMessageType messageType) {
        target().onDisplayMessage(deviceType, message, messageType);
    }

    @Override
    public void onGetPropertyBegin(AstDeviceType deviceType, AstStatus status) {
        target().onGetPropertyBegin(deviceType, status);
    }

    @Override
    public void onGetPropertyEnd(AstDeviceType deviceType, AstStatus status, byte[] value, AstPropertyType propertyType, int decimalPlaces, int datatypeId) {
        // All six arguments pass through unchanged. value is the caller's own array, so a listener
        // that writes into it changes the caller's data.
        target().onGetPropertyEnd(deviceType, status, value, propertyType, decimalPlaces, datatypeId);
    }

    @Override
    public void onInfoHardwareDisplayMessageBegin() {
        target().onInfoHardwareDisplayMessageBegin();
    }

    @Override
    public void onInfoHardwareDisplayMessageEnd() {
        target().onInfoHardwareDisplayMessageEnd();
    }

    @Override
    public void onInfoHardwareTransactionBegin() {
        target().onInfoHardwareTransactionBegin();
    }

    @Override
    public void onInfoHardwareTransactionEnd() {
        target().onInfoHardwareTransactionEnd();
    }

    @Override
    public void onInformationAvailable(AstContextType contextType, AstInformationKey key, Object value) {
        // value stays an Object and is neither cast nor checked here, so its runtime type is
        // whatever the caller supplied for the given key.
        target().onInformationAvailable(contextType, key, value);
    }

    @Override
    public void onLoginBegin(AstDeviceType deviceType, List<String> activatedUsers) {
        target().onLoginBegin(deviceType, activatedUsers);
    }

    @Override
    public void onLoginEnd(AstDeviceType deviceType, AstStatus status, String headline, String message, int retries, int retrySeconds) {
        target().onLoginEnd(deviceType, status, headline, message, retries, retrySeconds);
    }

    @Override
    public void onPinChangeBegin(AstDeviceType deviceType, AstStatus status) {
        target().onPinChangeBegin(deviceType, status);
    }

    @Override
    public void onPinChangeEnd(AstDeviceType deviceType, AstStatus status, int retryCounter) {
        target().onPinChangeEnd(deviceType, status, retryCounter);
    }

    @Override
    public void onPinRequiredBegin(AstDeviceType deviceType, AstPinReason reason) {
        target().onPinRequiredBegin(deviceType, reason);
    }

    @Override
    public void onPinRequiredEnd(AstDeviceType deviceType, AstStatus status, int retryCounter) {
        // The retry counter is forwarded as received; no range check or adjustment happens in this
        // class.
        target().onPinRequiredEnd(deviceType, status, retryCounter);
    }

    @Override
    public void onPinUnblockBegin() {
        target().onPinUnblockBegin();
    }

    @Override
    public void onPinUnblockEnd(AstStatus status, int retryCounter) {
        target().onPinUnblockEnd(status, retryCounter);
    }

    @Override
    public void onPropertySynchronization(String propertyName, AstPropertyOwner owner, AstPropertySynchronizationDirection direction, AstStatus status) {
        target().onPropertySynchronization(propertyName, owner, direction, status);
    }

    @Override
    public void onReActivationEnd(AstStatus status) {
        target().onReActivationEnd(status);
    }

    @Override
    public void onRegisterMessagingEnd(AstStatus status) {
        target().onRegisterMessagingEnd(status);
    }

    @Override
    public void onRegisterOfflineFunctionsEnd(AstStatus status) {
        target().onRegisterOfflineFunctionsEnd(status);
    }

    @Override
    public void onReport(AstDeviceType deviceType, int code) {
        // Java-layer error codes such as ErrorDetail.code reach the override instead of the app
        // while one is set.
        target().onReport(deviceType, code);
    }

    @Override
    public void onServerConnection(AstDeviceType deviceType, AstConnectionState connectionState) {
        target().onServerConnection(deviceType, connectionState);
    }

    @Override
    public void onSetPropertyBegin(AstDeviceType deviceType, AstStatus status) {
        target().onSetPropertyBegin(deviceType, status);
    }

    @Override
    public void onSetPropertyEnd(AstDeviceType deviceType, AstStatus status, int propertyType, int datatypeId) {
        // Unlike onGetPropertyEnd, propertyType arrives here as a raw int, and this class performs
        // no conversion to AstPropertyType.
        target().onSetPropertyEnd(deviceType, status, propertyType, datatypeId);
    }

    @Override
    public void onSetUserIdEnd(AstStatus status) {
        target().onSetUserIdEnd(status);
    }

    @Override
    public void onTransactionBegin(AstDeviceType deviceType, String displayData, AstConfirmationType confirmationType) {
        target().onTransactionBegin(deviceType, displayData, confirmationType);
    }

    @Override
    public void onTransactionBlockBegin(AstDeviceType deviceType, int timeoutSeconds) {
        target().onTransactionBlockBegin(deviceType, timeoutSeconds);
    }

    @Override
    public void onTransactionBlockEnd(AstDeviceType deviceType) {
        target().onTransactionBlockEnd(deviceType);
    }

    @Override
    public void onTransactionEnd(AstDeviceType deviceType, AstStatus status) {
        target().onTransactionEnd(deviceType, status);
    }

    @Override
    public void onTransportPinBegin(AstCheckPinReason reason) {
        target().onTransportPinBegin(reason);
    }

    @Override
    public void onTransportPinEnd(AstStatus status) {
        target().onTransportPinEnd(status);
    }

    @Override
    public void onUrlBlocked(String url, AstUrlBlockedReason reason) {
        // Like every forwarding method, this one looks up its target anew on each call, so
        // clearing the override during a callback affects only later events.
        target().onUrlBlocked(url, reason);
    }
}
