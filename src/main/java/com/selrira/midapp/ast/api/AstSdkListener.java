package com.selrira.midapp.ast.api;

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
 * Receives the events of the SDK and answers its questions about the app configuration. The app
 * implements it; every event may arrive with null enum values when the native side sends a key
 * this layer does not know.
 */
public interface AstSdkListener {

    /** Returns the app's value of a configuration parameter, or null when it has none. */
    Object getAppConfigParameter(AstConfigParameter parameter);

    /** Asks the app to terminate with the given reason. */
    void appExit(int reason);

    void onActivationBegin(AstDeviceType deviceType);

    /**
     * The status may be null, as every enum value here may be; a switch on it throws
     * NullPointerException unless null is checked first.
     */
    void onActivationEnd(AstDeviceType deviceType, AstStatus status);

    /**
     * subSystem and errorCode arrive as raw ints, not mapped to any enum of this layer.
     */
    void onAlert(AstDeviceType deviceType, int subSystem, int errorCode);

    void onBusyBegin();

    void onBusyEnd();

    /**
     * SdkCallback passes on the same array it was given, so every listener sees the very bytes the
     * caller handed over.
     */
    void onCertificateDataAvailable(AstDeviceType deviceType, byte[] certificateData);

    void onConnectHwDeviceEnd(AstStatus status);

    void onDeactivateEnd(AstStatus status, List<String> contextNames);

    void onDetectHwDevicesEnd(AstStatus status, List<String> devices);

    void onDeviceConnection(AstDeviceType deviceType, AstConnectionState connectionState);

    void onDisconnectHwDeviceEnd(AstStatus status);

    void onDisplayMessage(AstDeviceType deviceType, String message, AstMessageType messageType);

    void onGetPropertyBegin(AstDeviceType deviceType, AstStatus status);

    /**
     * propertyType is null for any type key other than the one UTF8STRING has, and value then has
     * no known encoding.
     */
    void onGetPropertyEnd(AstDeviceType deviceType, AstStatus status, byte[] value,
            AstPropertyType propertyType, int decimalPlaces, int datatypeId);

    void onInfoHardwareDisplayMessageBegin();

    void onInfoHardwareDisplayMessageEnd();

    void onInfoHardwareTransactionBegin();

    void onInfoHardwareTransactionEnd();

    /**
     * The value's type depends on key, and key may be null, so check both before casting value.
     */
    void onInformationAvailable(AstContextType contextType, AstInformationKey key, Object value);

    /** Opens a login session; the list holds the users activated on this device. */
    void onLoginBegin(AstDeviceType deviceType, List<String> activatedUsers);

    void onLoginEnd(AstDeviceType deviceType, AstStatus status, String headline, String message,
            int retries, int retrySeconds);

    void onPinChangeBegin(AstDeviceType deviceType, AstStatus status);

    void onPinChangeEnd(AstDeviceType deviceType, AstStatus status, int retryCounter);

    void onPinRequiredBegin(AstDeviceType deviceType, AstPinReason reason);

    void onPinRequiredEnd(AstDeviceType deviceType, AstStatus status, int retryCounter);

    void onPinUnblockBegin();

    void onPinUnblockEnd(AstStatus status, int retryCounter);

    void onPropertySynchronization(String propertyName, AstPropertyOwner owner,
            AstPropertySynchronizationDirection direction, AstStatus status);

    void onReActivationEnd(AstStatus status);

    void onRegisterMessagingEnd(AstStatus status);

    void onRegisterOfflineFunctionsEnd(AstStatus status);

    /** Reports an error code of the Java layer; nothing is shown by the SDK itself. */
    void onReport(AstDeviceType deviceType, int code);

    void onServerConnection(AstDeviceType deviceType, AstConnectionState connectionState);

    void onSetPropertyBegin(AstDeviceType deviceType, AstStatus status);

    /**
     * Unlike onGetPropertyEnd, the property type arrives here as a raw int, not as
     * AstPropertyType.
     */
    void onSetPropertyEnd(AstDeviceType deviceType, AstStatus status, int propertyType,
            int datatypeId);

    void onSetUserIdEnd(AstStatus status);

    void onTransactionBegin(AstDeviceType deviceType, String displayData,
            AstConfirmationType confirmationType);

    void onTransactionBlockBegin(AstDeviceType deviceType, int timeoutSeconds);

    void onTransactionBlockEnd(AstDeviceType deviceType);

    void onTransactionEnd(AstDeviceType deviceType, AstStatus status);

    void onTransportPinBegin(AstCheckPinReason reason);

    void onTransportPinEnd(AstStatus status);

    /**
     * reason is null for a key AstUrlBlockedReason does not know, so a URL may be blocked for a
     * reason not listed.
     */
    void onUrlBlocked(String url, AstUrlBlockedReason reason);
}
