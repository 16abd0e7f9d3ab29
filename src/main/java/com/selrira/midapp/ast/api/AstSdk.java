/*
 * Commands for activation, login and PIN handling, hardware devices, properties, WebViews and
 * downloads, and for registering listeners. Several commands take the same secrets either as
 * String or as char[]. A handle returned by a register call carries its own listener, and the
 * events of those functions go to that listener rather than to AstSdkListener.
 */
package com.selrira.midapp.ast.api;

import android.app.Activity;
import android.webkit.WebView;

import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstCookieCleaning;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.information.AstInformation;
import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.messaging.AstMessaging;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;

import java.io.InputStream;
import java.net.URL;

/**
 * Commands of the SDK. Most commands return at once; their result arrives later through the
 * {@link AstSdkListener} the SDK was created with.
 */
public interface AstSdk {

    /**
     * WebViewSupport.tearDown stops the page and clears the view's history, form data and SSL
     * decisions.
     */
    void closeWebView(Activity activity);

    void closeWebViews();

    /** Deactivates without a device id; use {@link #doDeactivate(String)}. */
    @Deprecated
    void deactivate();

    void doActivation(AstDeviceType device, String user, String serialnumber,
            String activationPassword);

    void doActivation(AstDeviceType device, char[] user, String serialnumber,
            char[] activationPassword);

    void doActivation(AstDeviceType device, char[] user, String serialnumber,
            char[] activationPassword, char[] activationCode);

    void doCheckServerReachable();

    void doConnectHwDevice(String address);

    void doDeactivate(String deviceId);

    void doDetectHwDevices();

    void doDisconnectHwDevice();

    /**
     * Validator has null checks for the device type, the location and the property owner. A null
     * one throws ApiException with INVALID_PARAMETER before anything reaches the native side.
     */
    void doGetProperty(AstDeviceType device, String location, AstPropertyOwner owner);

    void doGetPropertyRequest(AstDeviceType device);

    void doLogin(AstDeviceType device, String password, String reset);

    void doLogin(AstDeviceType device, char[] password, String reset);

    void doPinChange(AstDeviceType device, AstConfirmation confirmation, String pinOld,
            String pinNew);

    void doPinChange(AstDeviceType device, AstConfirmation confirmation, char[] pinOld,
            char[] pinNew);

    void doPinChangeRequest(AstDeviceType device);

    void doPinRequired(AstDeviceType device, AstConfirmation confirmation, String password);

    void doPinRequired(AstDeviceType device, AstConfirmation confirmation, char[] password);

    void doPinUnblock(String newPin, String cancelCode);

    void doPinUnblock(char[] newPin, char[] cancelCode);

    void doReactivation(String user, String deviceId, String password);

    void doReactivation(char[] user, String deviceId, char[] serialnumber);

    /**
     * A messaging listener callback that throws is reported as a MessagingErrorCode, 311 to 315.
     */
    AstMessaging doRegisterMessaging(AstMessagingListener listener);

    AstOfflineFunctions doRegisterOfflineFunctions(AstOfflineFunctionsListener listener);

    void doSetProperty(AstDeviceType device, String location, byte[] data, AstPropertyType type,
            AstPropertyOwner owner, int offset, int size);

    void doSetPropertyRequest(AstDeviceType device);

    void doSetUserId(String user);

    void doTransaction(AstDeviceType device, AstConfirmation confirmation, String data);

    void doTransportPin(String transportPin, String newPin);

    void doTransportPin(char[] transportPin, char[] newPin);

    void enableAtcResynchronizationDuringNextLogin();

    void enableCookieSharing(boolean enable);

    /**
     * SessionCleaner, run when the SDK exits, forgets the values the native side reported and any
     * update notice still waiting for its second half.
     */
    void exit(int status);

    void exit(int status, AstCookieCleaning cleaning);

    /** Returns the app configuration data, or null when it cannot be read. */
    byte[] getAppConfigParameterData();

    /** Returns the calling thread's channel, or null before a successful init. */
    AstChannel getAstChannel();

    /** Downloads from a whitelisted URL; returns null when the download is refused or fails. */
    InputStream getHardenedDownload(URL url);

    AstInformation getInformation();

    /**
     * MacroSdkImpl runs its anonymous activation on a thread of its own. The SDK's events go to
     * that activation until it finishes.
     */
    AstMacroSdk getMacroSdk();

    /**
     * InformationStore keeps the arguments of the last successful init. Its client information
     * hands them back with the identifier as locale, the secret as version and the version as app
     * name.
     */
    AstStatus init(String appIdentifier, byte[] secret, String version);

    AstStatus init(String appIdentifier, byte[] secret, String version, AstCookieCleaning cleaning);

    /**
     * WhitelistWebViewClient stops a page whose whole URL matches no whitelist pattern and cancels
     * a page with an untrusted certificate, and reports both as blocked. WebViewSupport allows
     * scripts but no file or content access.
     */
    WebView openWebView(Activity activity, String fallbackUrl);

    WebView openWebView(Activity activity, String fallbackUrl, AstWebViewListener listener);

    void registerAppLogging(AstLogListener listener);

    AstKeystorage registerKeystorage(AstKeystorageListener listener);

    /**
     * An update listener callback that throws is reported as an UpdateAlert, 331 to 333, with the
     * component JNI_UPDATE_LISTENER.
     */
    AstUpdate registerUpdate(AstUpdateListener listener);

    AstStatus resume();

    void suspend();
}
