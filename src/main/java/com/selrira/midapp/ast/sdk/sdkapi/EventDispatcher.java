package com.selrira.midapp.ast.sdk.sdkapi;

import static app.bridge.AppLogger.LOG;

import app.bridge.AppLogger;
import app.bridge.ClassKeyProvider;
import app.bridge.ComponentType;
import app.bridge.ConfigReader;
import app.bridge.DeviceInformation;
import app.bridge.InformationStore;
import app.bridge.UpdateBridge;

import android.util.Log;

import com.selrira.midapp.ast.api.AstLogListener;
import com.selrira.midapp.ast.api.enums.AstCheckPinReason;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstConfirmationType;
import com.selrira.midapp.ast.api.enums.AstConnectionState;
import com.selrira.midapp.ast.api.enums.AstContextType;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstInformationKey;
import com.selrira.midapp.ast.api.enums.AstLogStatus;
import com.selrira.midapp.ast.api.enums.AstMessageType;
import com.selrira.midapp.ast.api.enums.AstPinReason;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertySynchronizationDirection;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes native SDK events to one shared SdkCallback and one optional AstLogListener. Each event
 * has its own nested handler class with a static notify method. Every handler catches any
 * Throwable thrown by the callback, logs it twice, and raises an alert through a fresh
 * SdkInterface, so a failing callback does not propagate into the caller.
 */
public class EventDispatcher
{
    private static final String logTag = AppLogger.tagFor(EventDispatcher.class);

    /**
     * This is shared by all instances and all handlers. Whichever constructor call or setCallback
     * call ran last decides where events go. Handlers dereference it without a null check. A null
     * callback produces a NullPointerException inside their try block, which is logged and alerted
     * like any other callback failure.
     */
    protected static SdkCallback callback;

    /**
     * This may be null. Only ReceiveLogMessageHandler reads it, and it checks for null first.
     */
    protected static AstLogListener logListener;

    /**
     * This instance is only used for the nb_15 and nb_12 calls in dispatchPendingEvents. The alert
     * paths create their own SdkInterface each time.
     */
    private static SdkInterface sdkInterface = new SdkInterface();

    /**
     * Create new event dispatcher instance
     *
     * @param callback Callback for SDK events
     */
    public EventDispatcher(SdkCallback callback)
    {
        // This assigns the static field, so creating a second dispatcher redirects the events of
        // the first one as well.
        EventDispatcher.callback = callback;
    }

    /**
     * Passes the data returned by the native interface to every event handler,
     * unless {@code nb_15()} returns a value other than -1
     */
    public static void dispatchPendingEvents()
    {
        // Dispatch runs only when nb_15() returns exactly -1. Any other value, zero included,
        // returns before nb_12 is called, so no handler runs at all.
        if (sdkInterface.nb_15() != -1) {
            return;
        }
        // Every handler below reads from this one array, each from index 0 upward. The array
        // therefore needs at least six elements, because LoginEndHandler and GetPropertyEndHandler
        // read index 5. A shorter array throws ArrayIndexOutOfBoundsException here in the
        // dispatcher, outside any handler's try block.
        Object[] eventData = sdkInterface.nb_12(0);

        // The casts run in this method, before each handler's try block. A ClassCastException or a
        // null unboxed into an int propagates out of dispatchPendingEvents and skips every later
        // handler. An exception thrown inside a callback is caught by that handler, so the
        // following handlers still run.
        ActivationBeginHandler.notifyActivationBegin((Integer)eventData[0]);
        ActivationEndHandler.notifyActivationEnd((Integer)eventData[0], (Integer)eventData[1]);
        LoginBeginHandler.notifyLoginBegin((Integer)eventData[0], (List)eventData[1]);
        // Slots 0 to 5 are read as Integer, Integer, String, String, Integer, Integer. The other
        // handlers read the same slots with different types, for example slot 1 as a List in
        // LoginBeginHandler and as a String in TransactionBeginHandler. One array can only satisfy
        // all of these casts when the casts involved succeed on its contents, such as null in the
        // String and List slots.
        LoginEndHandler.notifyLoginEnd((Integer)eventData[0],(Integer)eventData[1], (String)eventData[2],
                (String)eventData[3], (Integer)eventData[4], (Integer)eventData[5]);
        ReActivationEndHandler.notifyReActivationEnd((Integer)eventData[0]);
        PinChangeBeginHandler.notifyPinChangeBegin((Integer)eventData[0], (Integer)eventData[1]);
        PinChangeEndHandler.notifyPinChangeEnd((Integer)eventData[0], (Integer)eventData[1], (Integer)eventData[2]);
        ServerConnectionHandler.notifyServerConnection((Integer)eventData[0], (Integer)eventData[1]);
        DeviceConnectionHandler.notifyDeviceConnection((Integer)eventData[0], (Integer)eventData[1]);
        TransactionBlockBeginHandler.notifyTransactionBlockBegin((Integer)eventData[0], (Integer)eventData[1]);
        TransactionBlockEndHandler.notifyTransactionBlockEnd((Integer)eventData[0]);
        TransactionBeginHandler.notifyTransactionBegin(
                (Integer)eventData[0],
                (String)eventData[1],
                (Integer)eventData[2]);
        TransactionEndHandler.notifyTransactionEnd((Integer)eventData[0], (Integer)eventData[1]);
        DisplayMessageHandler.notifyDisplayMessage(
                (Integer)eventData[0],
                (String)eventData[1],
                (Integer)eventData[2]);
        // These handlers take no arguments and run whatever the array holds. The calls go straight
        // to the callback.
        InfoHardwareDisplayMessageBeginHandler.notifyInfoHardwareDisplayMessageBegin();
        InfoHardwareDisplayMessageEndHandler.notifyInfoHardwareDisplayMessageEnd();
        InfoHardwareTransactionBeginHandler.notifyInfoHardwareTransactionBegin();
        InfoHardwareTransactionEndHandler.notifyInfoHardwareTransactionEnd();
        PinRequiredBeginHandler.notifyPinRequiredBegin((Integer)eventData[0], (Integer)eventData[1]);
        PinRequiredEndHandler.notifyPinRequiredEnd((Integer)eventData[0], (Integer)eventData[1], (Integer)eventData[2]);
        AlertHandler.notifyAlert((Integer)eventData[0], (Integer)eventData[1], (Integer)eventData[2]);
        // The String[] returned by readAppConfigParameter is dropped here. Only its side effects
        // take place, such as storing the server busy timeout.
        AppConfigParameterReader.readAppConfigParameter((Integer)eventData[0]);
        // Slot 1 is parsed as an X.509 certificate before the callback is called. If parsing
        // fails, that handler's catch block runs, and no certificate callback is delivered for
        // this dispatch.
        CertificateDataHandler.notifyCertificateDataAvailable((Integer)eventData[0], (byte[])eventData[1]);
        TransportPinBeginHandler.notifyTransportPinBegin((Integer)eventData[0]);
        TransportPinEndHandler.notifyTransportPinEnd((Integer)eventData[0]);
        PinUnblockBeginHandler.notifyPinUnblockBegin();
        PinUnblockEndHandler.notifyPinUnblockEnd((Integer)eventData[0], (Integer)eventData[1]);
        SetPropertyBeginHandler.notifySetPropertyBegin((Integer)eventData[0], (Integer)eventData[1]);
        SetPropertyEndHandler.notifySetPropertyEnd(
                (Integer)eventData[0],
                (Integer)eventData[1],
                (Integer)eventData[2],
                (Integer)eventData[3]);
        GetPropertyBeginHandler.notifyGetPropertyBegin((Integer)eventData[0], (Integer)eventData[1]);
        GetPropertyEndHandler.notifyGetPropertyEnd(
                (Integer)eventData[0],
                (Integer)eventData[1],
                (byte[])eventData[2],
                (Integer)eventData[3],
                (Integer)eventData[4],
                (Integer)eventData[5]);
        // Slots 2 to 4 are passed through uncast. InformationAvailableHandler casts them itself
        // according to the information key.
        InformationAvailableHandler.notifyInformationAvailable(
                (Integer)eventData[0],
                (Integer)eventData[1],
                eventData[2],
                eventData[3],
                eventData[4]);
        ReportHandler.notifyReport((Integer)eventData[0], (Integer)eventData[1]);
        DeactivateEndHandler.notifyDeactivateEnd((Integer) eventData[0], (List) eventData[1]);
        DetectHwDevicesEndHandler.notifyDetectHwDevicesEnd((Integer) eventData[0], (List)eventData[1]);
        ConnectHwDeviceEndHandler.notifyConnectHwDeviceEnd((Integer) eventData[0]);
        DisconnectHwDeviceEndHandler.notifyDisconnectHwDeviceEnd((Integer) eventData[0]);
        RegisterOfflineFunctionsEndHandler.notifyRegisterOfflineFunctionsEnd((Integer) eventData[0]);
        PropertySynchronizationHandler.notifyPropertySynchronization(
                (String)eventData[0],
                (Integer)eventData[1],
                (Integer)eventData[2],
                (Integer)eventData[3]);
        BusyBeginHandler.notifyBusyBegin();
        BusyEndHandler.notifyBusyEnd();
        SetUserIdEndHandler.notifySetUserIdEnd((Integer)eventData[0]);
        UrlBlockedHandler.notifyUrlBlocked(
           (String)eventData[0],
           (Integer)eventData[1]);
        // This call goes to the log listener rather than the callback. When no listener is set it
        // does nothing.
        ReceiveLogMessageHandler.notifyReceiveLogMessage(
           (String)eventData[0],
           (Integer)eventData[1]);
        RegisterMessagingEndHandler.notifyRegisterMessagingEnd(
            (Integer)eventData[0]);
    }

    /**
     * Set the log listener
     *
     * @param logListener Log event listener
     */
    public static void setLogListener(AstLogListener logListener)
    {
        // This replaces the listener for all handlers. Passing null silences log forwarding
        // without causing errors.
        EventDispatcher.logListener = logListener;
    }

    /**
     * Set the callback
     *
     * @param callback Callback for SDK events
     */
    public static void setCallback(SdkCallback callback)
    {
        // This has the same effect as the constructor: the static callback is replaced for every
        // handler.
        EventDispatcher.callback = callback;
    }

    /**
     * Collect the class keys of the event handlers.
     *
     * @return A two-dimensional array with one class key per event handler
     */
    public static Object[][] getHandlerClasses()
    {
        // There is one entry per handler class. Each entry is the Object[] returned by
        // ClassKeyProvider, and the entries appear in the order they are added below.
        List<Object[]> keys = new ArrayList<Object[]>();

        keys.add(ClassKeyProvider.getKey(AppConfigParameterReader.class));
        keys.add(ClassKeyProvider.getKey(ActivationBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(ActivationEndHandler.class));
        keys.add(ClassKeyProvider.getKey(AlertHandler.class));
        keys.add(ClassKeyProvider.getKey(CertificateDataHandler.class));
        keys.add(ClassKeyProvider.getKey(ConnectHwDeviceEndHandler.class));
        keys.add(ClassKeyProvider.getKey(DeactivateEndHandler.class));
        keys.add(ClassKeyProvider.getKey(DetectHwDevicesEndHandler.class));
        keys.add(ClassKeyProvider.getKey(DeviceConnectionHandler.class));
        keys.add(ClassKeyProvider.getKey(DisconnectHwDeviceEndHandler.class));
        keys.add(ClassKeyProvider.getKey(DisplayMessageHandler.class));
        keys.add(ClassKeyProvider.getKey(GetPropertyBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(GetPropertyEndHandler.class));
        keys.add(ClassKeyProvider.getKey(InfoHardwareDisplayMessageBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(InfoHardwareDisplayMessageEndHandler.class));
        keys.add(ClassKeyProvider.getKey(InfoHardwareTransactionBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(InfoHardwareTransactionEndHandler.class));
        keys.add(ClassKeyProvider.getKey(InformationAvailableHandler.class));
        keys.add(ClassKeyProvider.getKey(LoginBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(LoginEndHandler.class));
        keys.add(ClassKeyProvider.getKey(PinChangeBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(PinChangeEndHandler.class));
        keys.add(ClassKeyProvider.getKey(PinRequiredBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(PinRequiredEndHandler.class));
        keys.add(ClassKeyProvider.getKey(PinUnblockBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(PinUnblockEndHandler.class));
        keys.add(ClassKeyProvider.getKey(ReActivationEndHandler.class));
        keys.add(ClassKeyProvider.getKey(ReportHandler.class));
        keys.add(ClassKeyProvider.getKey(ServerConnectionHandler.class));
        keys.add(ClassKeyProvider.getKey(SetPropertyBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(SetPropertyEndHandler.class));
        keys.add(ClassKeyProvider.getKey(TransactionBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(TransactionBlockBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(TransactionBlockEndHandler.class));
        keys.add(ClassKeyProvider.getKey(TransactionEndHandler.class));
        keys.add(ClassKeyProvider.getKey(TransportPinBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(TransportPinEndHandler.class));
        keys.add(ClassKeyProvider.getKey(RegisterOfflineFunctionsEndHandler.class));
        keys.add(ClassKeyProvider.getKey(PropertySynchronizationHandler.class));
        keys.add(ClassKeyProvider.getKey(BusyBeginHandler.class));
        keys.add(ClassKeyProvider.getKey(BusyEndHandler.class));
        keys.add(ClassKeyProvider.getKey(SetUserIdEndHandler.class));
        keys.add(ClassKeyProvider.getKey(UrlBlockedHandler.class));
        keys.add(ClassKeyProvider.getKey(ReceiveLogMessageHandler.class));
        keys.add(ClassKeyProvider.getKey(RegisterMessagingEndHandler.class));

        // The array is sized exactly to the list, so toArray fills it in place and returns it.
        // Here that gives 45 rows.
        Object[][] result = new Object[keys.size()][];
        keys.toArray(result);

        return result;
    }

    /**
     * Handler for onRegisterMessagingEnd event
     */
    public static class RegisterMessagingEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param status Status of result
         *
         * @see AstStatus
         */
        public static void notifyRegisterMessagingEnd(int status)
        {
            // The raw int is converted through AstStatus.find before the call. What find returns
            // for an unknown code is up to AstStatus, and a throw from it is caught below like a
            // callback failure.
            try {
                callback.onRegisterMessagingEnd(
                        AstStatus.find(status));
            } catch (Throwable t) {
                // The failure is written to the SDK logger and to Android logcat. An alert
                // carrying the code specific to this handler is then sent through a new
                // SdkInterface. The doAlert call sits outside the try block, so an exception from
                // it leaves the handler.
                LOG.tag(logTag).arg("onRegisterMessagingEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onRegisterMessagingEnd()", t);
                // The alert always names the virtual device and the JNI SDK listener component,
                // whatever device the event came from. Only the error code differs between
                // handlers.
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_REGISTER_MESSAGING_END_MESSAGE.code);
            }
        }
    }

    /**
     * Handler for onReceiveLogMessage event
     */
    public static class ReceiveLogMessageHandler
    {
        /**
         * Passes the log message to the log listener, if one is set.
         *
         * @param logLine Log line
         * @param logStatus Status of log
         *
         * @see AstLogStatus
         */
        public static void notifyReceiveLogMessage(String logLine, int logStatus)
        {
            try {
                // Without a listener the log line is dropped and no alert is raised. This is the
                // only handler that tolerates a missing receiver.
                if (logListener != null) {
                    logListener.onReceiveLogMessage(
                            logLine,
                            AstLogStatus.find(logStatus));
                }
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onReceiveLogMessage()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onReceiveLogMessage()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_RECEIVE_LOG_MESSAGE.code);
            }
        }
    }

    /**
     * Handler for onUrlBlocked event
     */
    public static class UrlBlockedHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param url The blocked url
         * @param reason Reason of block
         *
         * @see AstUrlBlockedReason
         */
        public static void notifyUrlBlocked(String url, int reason)
        {
            try {
                // The URL string is passed on unchanged and may be null if the native side sent
                // null.
                callback.onUrlBlocked(
                        url,
                        AstUrlBlockedReason.find(reason));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onUrlBlocked()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onUrlBlocked()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_URL_BLOCKED.code);
            }
        }
    }

    /**
     * Handler for onSetUserIdEnd event
     */
    public static class SetUserIdEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param status Status of result
         *
         * @see AstStatus
         */
        public static void notifySetUserIdEnd(int status)
        {
            try {
                callback.onSetUserIdEnd(
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onSetUserIdEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onSetUserIdEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_SET_USER_ID_END.code);
            }
        }
    }

    /**
     * Handler for onBusyEnd event
     */
    public static class BusyEndHandler
    {
        /**
         * Passes the event to the callback.
         */
        public static void notifyBusyEnd()
        {
            try {
                callback.onBusyEnd();
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onBusyEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onBusyEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_BUSY_END.code);
            }
        }
    }

    /**
     * Handler for onBusyBegin event
     */
    public static class BusyBeginHandler
    {
        /**
         * Passes the event to the callback.
         */
        public static  void notifyBusyBegin()
        {
            try {
                callback.onBusyBegin();
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onBusyBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onBusyBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_BUSY_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onPropertySynchronization event
     */
    public static class PropertySynchronizationHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param propertyName Name of property
         * @param propertyOwner Owner of property
         * @param direction Direction of synchronization
         * @param status Status of synchronization
         *
         * @see AstPropertyOwner
         * @see AstPropertySynchronizationDirection
         * @see AstStatus
         */
        public static void notifyPropertySynchronization(String propertyName,
                                                         int propertyOwner,
                                                         int direction,
                                                         int status)
        {
            try {
                // Property owner is converted with findPropertyOwner, while the other enums use
                // find. All three conversions run before the callback is entered, so a conversion
                // failure means no callback is made.
                callback.onPropertySynchronization(
                        propertyName,
                        AstPropertyOwner.findPropertyOwner(propertyOwner),
                        AstPropertySynchronizationDirection.find(direction),
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onPropertySynchronization()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onPropertySynchronization()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_PROPERTY_SYNCHRONIZATION.code);
            }
        }
    }

    /**
     * Handler for onRegisterOfflineFunctionsEnd event
     */
    public static class RegisterOfflineFunctionsEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param status Status of result
         *
         * @see AstStatus
         */
        public static void notifyRegisterOfflineFunctionsEnd(int status)
        {
            try {
                callback.onRegisterOfflineFunctionsEnd(
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onRegisterOfflineFunctionsEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onRegisterOfflineFunctionsEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_REGISTER_OFFLINE_FUNCTIONS_END.code);
            }
        }
    }

    /**
     * Handler for onDisconnectHwDeviceEnd event
     */
    public static class DisconnectHwDeviceEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param status Status of result
         *
         * @see AstStatus
         */
        public static void notifyDisconnectHwDeviceEnd(int status)
        {
            try {
                callback.onDisconnectHwDeviceEnd(
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onDisconnectHwDeviceEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onDisconnectHwDeviceEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_DISCONNECT_HW_DEVICE_END.code);
            }
        }
    }

    /**
     * Handler for onConnectHwDeviceEnd event
     */
    public static class ConnectHwDeviceEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param status Status of result
         *
         * @see AstStatus
         */
        public static void notifyConnectHwDeviceEnd(int status)
        {
            try {
                callback.onConnectHwDeviceEnd(
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onConnectHwDeviceEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onConnectHwDeviceEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_CONNECT_HW_DEVICE_END.code);
            }
        }
    }

    /**
     * Handler for onDetectHwDevicesEnd event
     */
    public static class DetectHwDevicesEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param status Status of result
         * @param devices List of found devices
         *
         * @see AstStatus
         */
        public static void notifyDetectHwDevicesEnd(int status,
                                                    List<String> devices)
        {
            try {
                // The list is passed by reference as received from the native side.
                callback.onDetectHwDevicesEnd(
                        AstStatus.find(status),
                        devices);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onDetectHwDevicesEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onDetectHwDevicesEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_DETECT_HW_DEVICES_END.code);
            }
        }
    }

    /**
     * Handler for onDeactivateEnd event
     */
    public static class DeactivateEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param status Status of result
         * @param contextNames List of context names
         *
         * @see AstStatus
         */
        public static void notifyDeactivateEnd(int status,
                                               List<String> contextNames)
        {
            try {
                // The context name list is passed on as received from the native side.
                callback.onDeactivateEnd(
                        AstStatus.find(status),
                        contextNames);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onDeactivateEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onDeactivateEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_DEACTIVATE_END.code);
            }
        }
    }

    /**
     * Handler for onReport event
     */
    public static class ReportHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param code Error code which should be reported
         *
         * @see AstDeviceType
         */
        public static void notifyReport(int deviceType, int code)
        {
            try {
                // code is reported as a raw int, and only the device type is converted.
                callback.onReport(
                        AstDeviceType.find(deviceType),
                        code);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onReport()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onReport()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_REPORT.code);
            }
        }
    }

    /**
     * Handler for onInformationAvailable event
     */
    public static class InformationAvailableHandler
    {
        /**
         * Passes the information to the callback. Keys not listed below are not passed on.
         *
         * Depending on the {@link AstInformationKey} the data object has the following class:
         * <table>
         *   <tr><th>{@link AstInformationKey}</th><th>class</th></tr>
         *   <tr><td>{@link AstInformationKey#LOCAL_KS_DEVICE_NAME}</td><td>byte[]</td></tr>
         *   <tr><td>{@link AstInformationKey#DEVICE_ID}</td><td>Integer</td></tr>
         *   <tr><td>{@link AstInformationKey#TENANT_ID}</td><td>byte[]</td></tr>
         *   <tr><td>{@link AstInformationKey#DEVICE_SERIAL_NUMBER}</td><td>byte[]</td></tr>
         *   <tr><td>{@link AstInformationKey#DEVICE_HARDWARE_VERSION}</td><td>byte[]</td></tr>
         *   <tr><td>{@link AstInformationKey#SDK_VERSION}</td><td>byte[]</td></tr>
         *   <tr><td>{@link AstInformationKey#DEVICE_INFORMATION}</td><td>DeviceInformation</td></tr>
         *   <tr><td>{@link AstInformationKey#UNSUPPORTED_HOST_DEVICE},
         *   {@link AstInformationKey#OFFLINE_KEYSTORE_PASSWORD_RESET_NECESSARY},
         *   {@link AstInformationKey#MASS_ACTIVATION_NECESSARY}</td><td>null</td></tr>
         * </table>
         *
         * @param  contextType Context type
         * @param  informationKey Key of given information
         * @param  value Value
         * @param  deviceModel Model name, used for device information
         * @param  data Third value, used for device information
         *
         * @see AstContextType
         * @see AstInformationKey
         */
        public static void notifyInformationAvailable(int contextType,
                                                      int informationKey,
                                                      Object value,
                                                      Object deviceModel,
                                                      Object data)
        {
            try {
                // Only the keys handled below reach the callback. Any other key, including one
                // added to AstInformationKey later, returns early through the default branch
                // without calling the callback or raising an alert. If find returns null, the
                // switch throws NullPointerException, which the outer catch turns into a log entry
                // and an alert.
                switch (AstInformationKey.find(informationKey)) {
                    case DEVICE_ID:
                        // This cast works as a type check. A value that is not an Integer throws
                        // ClassCastException into the outer catch, and the callback is skipped. A
                        // null value passes the cast but fails when it is unboxed in setDeviceId.
                        value = Integer.class.cast(value);
                        InformationStore.INSTANCE.getData().setDeviceId((Integer)value);
                        break;
                    case LOCAL_KS_DEVICE_NAME:
                    case DEVICE_SERIAL_NUMBER:
                    case DEVICE_HARDWARE_VERSION:
                        value = byte[].class.cast(value);
                        break;
                    case TENANT_ID:
                        // This decodes with the platform default charset, which is UTF-8 on
                        // Android. The stored tenant id is a String, while the callback still
                        // receives the original bytes. For example, the bytes 0x61 0x62 are stored
                        // as "ab".
                        String tenantId = new String(byte[].class.cast(value));
                        InformationStore.INSTANCE.getData().setTenantId(tenantId);
                        break;
                    case SDK_VERSION:
                        // The SDK version is stored as a decoded String and passed on as the raw
                        // byte[]. The same split applies as for the tenant id.
                        String sdkVersion = new String(byte[].class.cast(value));
                        InformationStore.INSTANCE.getData().setSdkVersion(sdkVersion);
                        break;
                    case UNSUPPORTED_HOST_DEVICE:
                    case MASS_ACTIVATION_NECESSARY:
                    case OFFLINE_KEYSTORE_PASSWORD_RESET_NECESSARY:
                        // These keys are pure signals. Whatever arrived in value is discarded, and
                        // the callback always gets null.
                        value = null;
                        break;
                    case DEVICE_INFORMATION:
                        // This inner catch keeps a malformed device-information triple from
                        // cancelling the event. On failure, value keeps its original uncast
                        // object, which is normally an Integer, and the callback is still called
                        // with it. It does not receive a DeviceInformation.
                        try {
                            DeviceInformation info = new DeviceInformation();
                            // Unboxing a null battery value throws NullPointerException, which
                            // this inner catch handles the same way as a cast failure.
                            int battery = Integer.class.cast(value);
                            String model = String.class.cast(deviceModel);
                            byte[] deviceInfo = byte[].class.cast(data);
                            info.setBattery(battery);
                            info.setModel(model);
                            info.setDeviceInfo(deviceInfo);
                            // Value is replaced only after all three casts succeeded. A failure
                            // part way through leaves value untouched, and the partially filled
                            // info is discarded.
                            value = info;
                        } catch (Exception e) {
                            // This path logs only. Unlike the outer catch, it raises no alert,
                            // because the callback still runs.
                            LOG.tag(logTag).arg("OnInformationAvailableClass()").message(10142).cause(e).message(10143).log();
                            Log.e("AstSdk", "Uncaught exception in " + "OnInformationAvailableClass()", e);
                        }
                        break;
                    default:
                        return;
                }

                // find is called again here on the same int, so the key passed on matches the one
                // used in the switch.
                callback.onInformationAvailable(
                        AstContextType.find(contextType),
                        AstInformationKey.find(informationKey),
                        value);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onInformationAvailable()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onInformationAvailable()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_INFORMATION_AVAILABLE.code);
            }
        }
    }

    /**
     * Handler for onGetPropertyEnd event
     */
    public static class GetPropertyEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param status Status of result
         * @param value byte array with the properties value
         * @param propertyType Type of the property value
         * @param decimalPlaces Number of decimal places
         * @param datatypeId Datatype id
         *
         * @see AstDeviceType
         * @see AstStatus
         * @see AstPropertyType
         */
        public static void notifyGetPropertyEnd(int deviceType,
                                                int status,
                                                byte[] value,
                                                int propertyType,
                                                int decimalPlaces,
                                                int datatypeId)
        {
            try {
                // The property value bytes are passed by reference. Property type is converted
                // with findPropertyType, while decimal places and datatype id are passed on as raw
                // ints.
                callback.onGetPropertyEnd(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status),
                        value,
                        AstPropertyType.findPropertyType(propertyType),
                        decimalPlaces,
                        datatypeId);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onGetPropertyEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onGetPropertyEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_GET_PROPERTY_END.code);
            }
        }
    }

    /**
     * Handler for onGetPropertyBegin event
     */
    public static class GetPropertyBeginHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param status Status of result
         *
         * @see AstDeviceType
         * @see AstStatus
         */
        public static void notifyGetPropertyBegin(int deviceType, int status)
        {
            try {
                callback.onGetPropertyBegin(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onGetPropertyBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onGetPropertyBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_GET_PROPERTY_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onSetPropertyEnd event
     */
    public static class SetPropertyEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param status Status of result
         * @param propertyType Property type
         * @param datatypeId Datatype id
         *
         * @see AstDeviceType
         * @see AstStatus
         */
        public static void notifySetPropertyEnd(int deviceType,
                                                int status,
                                                int propertyType,
                                                int datatypeId)
        {
            try {
                // propertyType stays a raw int here, unlike in GetPropertyEndHandler.
                callback.onSetPropertyEnd(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status),
                        propertyType,
                        datatypeId);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onSetPropertyEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onSetPropertyEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_SET_PROPERTY_END.code);
            }
        }
    }

    /**
     * Handler for onSetPropertyBegin event
     */
    public static class SetPropertyBeginHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param status Status of result
         *
         * @see AstDeviceType
         * @see AstStatus
         */
        public static void notifySetPropertyBegin(int deviceType, int status)
        {
            try {
                callback.onSetPropertyBegin(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onSetPropertyBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onSetPropertyBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_SET_PROPERTY_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onPinUnblockEnd event
     */
    public static class PinUnblockEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param status Status of result
         * @param retryCounter Retry counter
         *
         * @see AstStatus
         */
        public static void notifyPinUnblockEnd(int status,
                                               int retryCounter)
        {
            try {
                // The retry counter is passed on unchanged.
                callback.onPinUnblockEnd(
                        AstStatus.find(status),
                        retryCounter);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onPinUnblockEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onPinUnblockEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_PIN_UNBLOCK_END.code);
            }
        }
    }

    /**
     * Handler for onPinUnblockBegin event
     */
    public static class PinUnblockBeginHandler
    {
        /**
         * Passes the event to the callback.
         */
        public static void notifyPinUnblockBegin()
        {
            try {
                callback.onPinUnblockBegin();
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onPinUnblockBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onPinUnblockBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_PIN_UNBLOCK_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onTransportPinEnd Event
     */
    public static class TransportPinEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param status Status of result
         *
         * @see AstStatus
         */
        public static void notifyTransportPinEnd(int status)
        {
            try {
                callback.onTransportPinEnd(
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onTransportPinEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onTransportPinEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_TRANSPORT_PIN_END.code);
            }
        }
    }

    /**
     * Handler for onTransportPinBegin event
     */
    public static class TransportPinBeginHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param reason Reason of the pin check
         *
         * @see AstCheckPinReason
         */
        public static void notifyTransportPinBegin(int reason)
        {
            try {
                // The reason is converted with AstCheckPinReason, not AstPinReason as in
                // PinRequiredBeginHandler.
                callback.onTransportPinBegin(
                        AstCheckPinReason.find(reason));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onTransportPinBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onTransportPinBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_TRANSPORT_PIN_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onCertificateDataAvailable event
     */
    public static class CertificateDataHandler
    {
        /**
         * Stores the data as X.509 certificate and passes it to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param certificateData Encoded certificate
         *
         * @see AstDeviceType
         */
        public static void notifyCertificateDataAvailable(int deviceType, byte[] certificateData)
        {
            try {
                // Null data throws NullPointerException here. The certificate is then neither
                // stored nor passed on, and the failure is alerted.
                InputStream inStream = new BufferedInputStream(new ByteArrayInputStream(certificateData));
                // This is the standard JCA certificate factory for the X.509 type. It accepts DER
                // or PEM encoded input.
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                X509Certificate certificate = (X509Certificate)certFactory.generateCertificate(inStream);
                // The certificate is stored before the callback runs, so the store already holds
                // it when the callback is entered. If the callback throws, the stored certificate
                // remains. LoginEndHandler clears it again on a failed login.
                InformationStore.INSTANCE.getData().setCertificate(certificate);

                // The callback receives the original encoded bytes, not the parsed certificate.
                callback.onCertificateDataAvailable(
                        AstDeviceType.find(deviceType),
                        certificateData);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onCertificateDataAvailable()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onCertificateDataAvailable()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_CERTIFICATE_DATA_AVAILABLE.code);
            }
        }
    }

    /**
     * Handler for onGetAppConfigParameter event
     */
    public static class AppConfigParameterReader
    {
        /**
         * Reads an app config parameter through the callback.
         *
         * @param id Integer representation of {@link AstConfigParameter}
         *
         * @return String array with the parameter's values, an empty array for unsupported
         *         parameters, or null on an unexpected error
         *
         * @see AstConfigParameter
         */
        public static String[] readAppConfigParameter(int id)
        {
            try {
                // A new reader is built on every call around the current static callback. A
                // callback swapped between calls takes effect here on the next read.
                ConfigReader configReader = new ConfigReader(callback);

                AstConfigParameter parameter = AstConfigParameter.findById(id);
                // This is the default result. Parameters that reach the default branch return a
                // one-element array holding an empty string, which is different from both the
                // empty array and null.
                String result[] = { "" };

                try {
                    // If findById returns null for an unknown id, the switch throws
                    // NullPointerException. The outer catch logs and alerts, and the method
                    // returns null.
                    switch (parameter) {
                        case ALLOWED_HOST_DEVICES:
                        case CONFIG_BUNDLE:
                        case WEB_VIEW_ERROR_PAGE:
                        case CERTIFICATE_POLICY:
                            result[0] = configReader.read(String.class, parameter);
                            break;
                        case USE_DEVICE_NAME_HARDWARE:
                        case USE_DEVICE_NAME_SOFTWARE:
                        case ALLOW_OFFLINE_PIN_VERIFICATION:
                            // Boolean.toString gives "true" or "false". A null from read would
                            // throw on unboxing and end up in the outer catch, returning null.
                            result[0] = Boolean.toString(configReader.read(Boolean.class, parameter));
                            break;
                        case CONNECTION_RETRY_COUNTER:
                        case CONNECTION_RETRY_INTERVAL:
                            // The value is converted to its decimal form. For example, a retry
                            // interval of 30 becomes {"30"}.
                            result[0] = Integer.toString(configReader.read(Integer.class, parameter));
                            break;
                        case SERVER_BUSY_TIMEOUT:
                            // The value is unboxed into an int. A null from read throws
                            // NullPointerException here, before anything is stored, and the method
                            // returns null.
                            int timeout = configReader.read(Integer.class, parameter);
                            // This is the only parameter whose value is also kept in the
                            // information store. It is stored even when the native caller ignores
                            // the returned array, as dispatchPendingEvents does.
                            InformationStore.INSTANCE.getData().setServerBusyTimeout(Integer.valueOf(timeout));
                            result[0] = Integer.toString(timeout);
                            break;
                        case WHITELIST:
                            List<String> whitelist = configReader.readList(parameter);
                            // One string per entry: three entries give {"a","b","c"}, an empty
                            // list gives an empty array. A null list throws into the outer catch.
                            result = whitelist.toArray(new String[0]);
                            break;
                        case BROWSER_ERROR_CODES:
                        case LANGUAGE:
                        case WEB_VIEW_BASIC_AUTH:
                        case USER_CREDENTIALS_PATH:
                        case BLUETOOTH_DISABLE_TIMEOUT:
                            // Listed parameters are rejected explicitly. The inner catch turns
                            // this into an empty array, and no alert is raised.
                            throw new SdkException(ComponentType.ROUTER, ErrorDetail.UNKNOWN_PARAMETER_ERROR.code);
                        // Parameters not listed at all are not rejected. They return {""}, with no
                        // log entry.
                        default:
                            break;
                    }
                } catch (SdkException e) {
                    // Message 10141 logs the parameter together with the cause. Only SdkException
                    // is caught here, so other exceptions from the reader go to the outer catch.
                    LOG.tag(logTag).message(10141).arg(parameter).cause(e).log();
                    result = new String[0];
                }

                // There are three outcomes in all: the values, an empty array on SdkException, and
                // null from the outer catch on any other failure.
                return result;
            } catch (Throwable t) {
                LOG.tag(logTag).arg("getAppConfigParameter()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "getAppConfigParameter()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_GET_APP_CONFIG_PARAMETER.code);
            }

            // This is reached only after the outer catch has logged and alerted. Callers must be
            // ready to receive null.
            return null;
        }
    }

    /**
     * Handler for onAlert event
     */
    public static class AlertHandler
    {
        /**
         * Passes the alert to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param subSystem Subsystem that raised the alert
         * @param errorCode Error code of the alert
         *
         * @see AstDeviceType
         */
        public static void notifyAlert(int deviceType,
                                       int subSystem,
                                       int errorCode)
        {
            try {
                // subSystem and errorCode are passed on as raw ints, without any enum conversion.
                callback.onAlert(
                        AstDeviceType.find(deviceType),
                        subSystem,
                        errorCode);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onAlert()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onAlert()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_ALERT.code);
            }
        }
    }

    /**
     * Handler for onPinRequiredEnd event
     */
    public static class PinRequiredEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param status status of result
         * @param retryCounter Tries left
         *
         * @see AstDeviceType
         * @see AstStatus
         */
        public static void notifyPinRequiredEnd(int deviceType,
                                                int status,
                                                int retryCounter)
        {
            try {
                // The retry counter is passed on unchanged.
                callback.onPinRequiredEnd(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status),
                        retryCounter);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onPinRequiredEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onPinRequiredEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_PIN_REQUIRED_END.code);
            }
        }
    }

    /**
     * Handler for onPinRequiredBegin event
     */
    public static class PinRequiredBeginHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param reason Reason why pin is required
         *
         * @see AstDeviceType
         * @see AstPinReason
         */
        public static void notifyPinRequiredBegin(int deviceType, int reason)
        {
            try {
                // The reason is converted with AstPinReason. The transport PIN handler uses a
                // different enum.
                callback.onPinRequiredBegin(
                        AstDeviceType.find(deviceType),
                        AstPinReason.find(reason));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onPinRequiredBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onPinRequiredBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_PIN_REQUIRED_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onInfoHardwareTransactionEnd event
     */
    public static class InfoHardwareTransactionEndHandler
    {
        /**
         * Passes the event to the callback.
         */
        public static void notifyInfoHardwareTransactionEnd()
        {
            try {
                callback.onInfoHardwareTransactionEnd();
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onInfoHardwareTransactionEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onInfoHardwareTransactionEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_INFO_HARDWARE_TRANSACTION_END.code);
            }
        }
    }

    /**
     * Handler for onInfoHardwareTransactionBegin event
     */
    public static class InfoHardwareTransactionBeginHandler
    {
        /**
         * Passes the event to the callback.
         */
        public static void notifyInfoHardwareTransactionBegin()
        {
            try {
                callback.onInfoHardwareTransactionBegin();
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onInfoHardwareTransactionBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onInfoHardwareTransactionBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_INFO_HARDWARE_TRANSACTION_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onInfoHardwareDisplayMessageEnd event
     */
    public static class InfoHardwareDisplayMessageEndHandler
    {
        /**
         * Passes the event to the callback.
         */
        public static void notifyInfoHardwareDisplayMessageEnd()
        {
            try {
                callback.onInfoHardwareDisplayMessageEnd();
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onInfoHardwareDisplayMessageEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onInfoHardwareDisplayMessageEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_INFO_HARDWARE_DISPLAY_MESSAGE_END.code);
            }
        }
    }

    /**
     * Handler for onInfoHardwareDisplayMessageBegin event
     */
    public static class InfoHardwareDisplayMessageBeginHandler
    {
        /**
         * Passes the event to the callback.
         */
        public static void notifyInfoHardwareDisplayMessageBegin()
        {
            try {
                callback.onInfoHardwareDisplayMessageBegin();
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onInfoHardwareDisplayMessageBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onInfoHardwareDisplayMessageBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_INFO_HARDWARE_DISPLAY_MESSAGE_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onDisplayMessage event
     */
    public static class DisplayMessageHandler
    {
        /**
         * Passes the message to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param messageText Text for message
         * @param messageType Type of message
         *
         * @see AstDeviceType
         * @see AstMessageType
         */
        public static void notifyDisplayMessage(int deviceType,
                                                String messageText,
                                                int messageType)
        {
            try {
                callback.onDisplayMessage(
                        AstDeviceType.find(deviceType),
                        messageText,
                        AstMessageType.find(messageType));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onDisplayMessage()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onDisplayMessage()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_DISPLAY_MESSAGE.code);
            }
        }
    }

    /**
     * Handler for onTransactionEnd event
     */
    public static class TransactionEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param status Result
         * @see AstDeviceType
         * @see AstStatus
         */
        public static void notifyTransactionEnd(int deviceType,
                                                int status)
        {
            try {
                callback.onTransactionEnd(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onTransactionEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onTransactionEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_TRANSACTION_END.code);
            }
        }
    }

    /**
     * Handler for onTransactionBegin event
     */
    public static class TransactionBeginHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param displayData Text of the transaction to show
         * @param confirmationType See {@link AstConfirmationType} equivalent
         *
         * @see AstDeviceType
         * @see AstConfirmationType
         * @see #callback
         */
        public static void notifyTransactionBegin(int deviceType,
                                                  String displayData,
                                                  int confirmationType)
        {
            try {
                // displayData is passed on unchanged as the native String.
                callback.onTransactionBegin(
                        AstDeviceType.find(deviceType),
                        displayData,
                        AstConfirmationType.find(confirmationType));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onTransactionBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onTransactionBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_TRANSACTION_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onTransactionBlockEnd event
     */
    public static class TransactionBlockEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         *
         * @see AstDeviceType
         */
        public static void notifyTransactionBlockEnd(int deviceType)
        {
            try {
                callback.onTransactionBlockEnd(
                        AstDeviceType.find(deviceType));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onTransactionBlockEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onTransactionBlockEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_TRANSACTION_BLOCK_END.code);
            }
        }
    }

    /**
     * Handler for onTransactionBlockBegin event
     */
    public static class TransactionBlockBeginHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param timeout Timeout of the block
         *
         * @see AstDeviceType
         */
        public static void notifyTransactionBlockBegin(int deviceType, int timeout)
        {
            try {
                // The timeout is passed on as a raw int. No unit conversion is done here.
                callback.onTransactionBlockBegin(
                        AstDeviceType.find(deviceType),
                        timeout);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onTransactionBlockBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onTransactionBlockBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_TRANSACTION_BLOCK_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onDeviceConnection event
     */
    public static class DeviceConnectionHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param connectionState Connection status
         *
         * @see #callback
         * @see AstDeviceType
         * @see AstConnectionState
         */
        public static void notifyDeviceConnection(int deviceType, int connectionState)
        {
            try {
                callback.onDeviceConnection(
                        AstDeviceType.find(deviceType),
                        AstConnectionState.find(connectionState));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onDeviceConnection()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onDeviceConnection()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_DEVICE_CONNECTION.code);
            }
        }
    }

    /**
     * Handler for onServerConnection event
     */
    public static class ServerConnectionHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param connectionState Connection result
         *
         * @see AstDeviceType
         * @see AstConnectionState
         */
        public static void notifyServerConnection(int deviceType, int connectionState)
        {
            try {
                // Server and device connection events use the same conversion. Only the callback
                // method and the alert code differ.
                callback.onServerConnection(
                        AstDeviceType.find(deviceType),
                        AstConnectionState.find(connectionState));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onServerConnection()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onServerConnection()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_SERVER_CONNECTION.code);
            }
        }
    }

    /**
     * Handler for onPinChangeEnd event
     */
    public static class PinChangeEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param status Result of action
         * @param retryCounter Tries left, passed on to the callback
         *
         * @see AstDeviceType
         * @see AstStatus
         */
        public static void notifyPinChangeEnd(int deviceType,
                                              int status,
                                              int retryCounter)
        {
            try {
                // retryCounter is passed on as a raw int, without any conversion.
                callback.onPinChangeEnd(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status),
                        retryCounter);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onPinChangeEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onPinChangeEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_PIN_CHANGE_END.code);
            }
        }
    }

    /**
     * Handler for onPinChangeBegin event
     */
    public static class PinChangeBeginHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param status Value of event
         *
         * @see AstDeviceType
         * @see AstStatus
         */
        public static void notifyPinChangeBegin(int deviceType, int status)
        {
            try {
                callback.onPinChangeBegin(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onPinChangeBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onPinChangeBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_PIN_CHANGE_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onReActivationEnd event
     */
    public static class ReActivationEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * On {@link AstStatus#UPDATE_AVAILABLE} or {@link AstStatus#UPDATE_NECESSARY} the update
         * handling for the virtual device is started afterwards.
         *
         * @param status Value of event
         *
         * @see AstStatus
         */
        public static void notifyReActivationEnd(int status)
        {
            try {
                callback.onReActivationEnd(
                        AstStatus.find(status));
                // The update check runs only after the callback has returned normally. If the
                // callback throws, no update handling starts for this event.
                if (AstStatus.find(status).equals(
                        AstStatus.UPDATE_AVAILABLE)
                        || AstStatus.find(status).equals(
                        AstStatus.UPDATE_NECESSARY)) {
                    // The device is always the virtual device, because this event carries no
                    // device type.
                    UpdateBridge.handleUpdateDevice(AstDeviceType.VIRTUALDEVICE);
                }
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onReActivationEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onReActivationEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_RE_ACTIVATION_END.code);
            }
        }
    }

    /**
     * Handler for onLoginEnd event
     */
    public static class LoginEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * Unless the status is {@link AstStatus#OK} or {@link AstStatus#UPDATE_AVAILABLE} the stored
         * certificate and tenant id are cleared. On {@link AstStatus#UPDATE_AVAILABLE} or
         * {@link AstStatus#UPDATE_NECESSARY} the update handling for the device is started.
         *
         * @param deviceType Device type that triggered the event
         * @param status Value of event
         * @param headline Headline for message
         * @param message Message text
         * @param retries Number of retries
         * @param retrySeconds Seconds value passed on to the callback
         *
         * @see AstDeviceType
         * @see AstStatus
         */
        public static void notifyLoginEnd(int deviceType,
                                          int status,
                                          String headline,
                                          String message,
                                          int retries,
                                          int retrySeconds)
        {
            try {
                // The callback runs first. If it throws, the store clearing and update handling
                // below are both skipped for this login.
                callback.onLoginEnd(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status),
                        headline,
                        message,
                        retries,
                        retrySeconds);

                // The stored certificate and tenant id survive only OK and UPDATE_AVAILABLE. Every
                // other status clears them, UPDATE_NECESSARY included. UPDATE_NECESSARY therefore
                // clears both values and then also starts the update handling.
                if (!AstStatus.find(status).equals(
                        AstStatus.UPDATE_AVAILABLE)
                        && !AstStatus.find(status).equals(
                        AstStatus.OK)) {
                    InformationStore.INSTANCE.getData().setCertificate(null);
                    InformationStore.INSTANCE.getData().setTenantId(null);
                }
                // This check is independent of the one above. UPDATE_AVAILABLE keeps the stored
                // data and starts the update, UPDATE_NECESSARY clears the data and starts the
                // update, and OK does neither.
                if (AstStatus.find(status).equals(
                        AstStatus.UPDATE_AVAILABLE)
                        || AstStatus.find(status).equals(
                        AstStatus.UPDATE_NECESSARY)) {
                    // The update is started for the device that reported the login, not always for
                    // the virtual device as in ReActivationEndHandler.
                    UpdateBridge.handleUpdateDevice(AstDeviceType.find(deviceType));
                }
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onLoginEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onLoginEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_LOGIN_END.code);
            }
        }
    }

    /**
     * Handler for onLoginBegin event
     */
    public static class LoginBeginHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         * @param activatedUsers Users activated on this device
         *
         * @see AstDeviceType
         */
        public static void notifyLoginBegin(int deviceType, List<String> activatedUsers)
        {
            try {
                // The user list is passed on by reference and may be null.
                callback.onLoginBegin(
                        AstDeviceType.find(deviceType),
                        activatedUsers);
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onLoginBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onLoginBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_LOGIN_BEGIN.code);
            }
        }
    }

    /**
     * Handler for onActivationEnd event
     */
    public static class ActivationEndHandler
    {
        /**
         * Passes the event to the callback.
         *
         * On {@link AstStatus#UPDATE_AVAILABLE} or {@link AstStatus#UPDATE_NECESSARY} the update
         * handling for the device is started afterwards.
         *
         * @param deviceType Device type that triggered the event
         * @param status Value of event
         *
         * @see AstDeviceType
         * @see AstStatus
         */
        public static void notifyActivationEnd(int deviceType,
                                               int status)
        {
            try {
                // The callback runs first, and an exception from it skips the update handling.
                callback.onActivationEnd(
                        AstDeviceType.find(deviceType),
                        AstStatus.find(status));

                if (AstStatus.find(status).equals(
                        AstStatus.UPDATE_AVAILABLE)
                        || AstStatus.find(status).equals(
                        AstStatus.UPDATE_NECESSARY)) {
                    // This uses the reporting device type and runs for UPDATE_AVAILABLE and
                    // UPDATE_NECESSARY only. Nothing in the store is cleared here, unlike in
                    // LoginEndHandler.
                    UpdateBridge.handleUpdateDevice(AstDeviceType.find(deviceType));
                }
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onActivationEnd()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onActivationEnd()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_ACTIVATION_END.code);
            }
        }
    }

    /**
     * Handler for onActivationBegin event
     */
    public static class ActivationBeginHandler
    {
        /**
         * Passes the event to the callback.
         *
         * @param deviceType Device type that triggered the event
         *
         * @see AstDeviceType
         */
        public static void notifyActivationBegin(int deviceType)
        {
            try {
                callback.onActivationBegin(
                        AstDeviceType.find(deviceType));
            } catch (Throwable t) {
                LOG.tag(logTag).arg("onActivationBegin()").message(10142).cause(t).message(10143).log();
                Log.e("AstSdk", "Uncaught exception in " + "onActivationBegin()", t);
                new SdkInterface().doAlert(
                        AstDeviceType.VIRTUALDEVICE.getKey(),
                        ComponentType.JNI_SDK_LISTENER.getId(),
                        ErrorCode.UNCHECKED_EXCEPTION_ON_ACTIVATION_BEGIN.code);
            }
        }
    }
}
