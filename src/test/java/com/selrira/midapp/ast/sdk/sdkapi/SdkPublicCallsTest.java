/*
 * Exercises SdkApiImpl's less used calls, one flow per test: deactivation and reactivation,
 * transport PIN, PIN prompts and unblocking, properties, choosing the user, server reachability
 * with suspend and resume, ATC resynchronisation, hardware devices, further listener
 * registrations, client information and the app configuration JSON. setUp resets SdkInterface and
 * builds the SDK on an SdkEvents listener, and tearDown exits it. The helpers init, activate,
 * login and restart assert their own OK answers, so each test checks only its subject.
 * SdkInterface's static helpers seed activation codes, hardware devices and server reachability.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.bridge.SdkEvents;

import com.selrira.midapp.ast.api.AstKeystorageListener;
import com.selrira.midapp.ast.api.AstLogListener;
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener;
import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.information.AstClientInformation;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's public calls that the app does not use, each from SdkApiImpl (around an SdkCallback, as the app joins
 * them) to the native stand-in and back to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPublicCallsTest {

    private static final AstDeviceType DEVICE = AstDeviceType.VIRTUALDEVICE;

    private final SdkEvents events = new SdkEvents();
    private SdkApiImpl sdk;

    @Before
    public void setUp() {
        SdkInterface.reset();
        sdk = new SdkApiImpl(RuntimeEnvironment.getApplication(), new SdkCallback(events.listener(AstSdkListener.class)));
    }

    @After
    public void tearDown() {
        sdk.exit(0);
    }

    private void init() {
        assertEquals(AstStatus.OK, sdk.init("de", new byte[] {31}, "app"));
    }

    /**
     * Issues the same code each time; onLoginBegin is taken because a successful activation opens
     * a login session.
     */
    private void activate(String user, String pin) {
        SdkInterface.issueActivationCode(user, "12345678");
        sdk.doActivation(DEVICE, pin.toCharArray(), user, "12345678".toCharArray());
        assertEquals("onActivationEnd[VIRTUALDEVICE, OK]", events.next("onActivationEnd"));
        events.next("onLoginBegin");
    }

    private void login(String user, String pin) {
        sdk.doLogin(DEVICE, pin.toCharArray(), user);
        assertEquals("onLoginEnd[VIRTUALDEVICE, OK, null, " + user + ", 3, 0]", events.next("onLoginEnd"));
    }

    /**
     * Activated users and their PINs outlast exit, and the tests below rely on this.
     */
    private void restart() {
        sdk.exit(0);
        init();
    }

    @Test
    public void deactivationRemovesTheDevicesUsersAndReactivationBringsOneBack() {
        init();
        activate("alice", "123456");
        activate("bob", "654321");
        login("bob", "654321");
        // The device id reported here, 2, is the one that doDeactivate and doReactivation accept
        // below.
        assertEquals("onInformationAvailable[DEVICE, DEVICE_ID, 2]", events.next("onInformationAvailable"));

        // An unknown id gives DEVICE_NOT_FOUND with no users, while id 2 removes the second user
        // only, so the restart offers the first one.
        sdk.doDeactivate("7");
        assertEquals("onDeactivateEnd[DEVICE_NOT_FOUND, []]", events.next("onDeactivateEnd"));
        sdk.doDeactivate("2");
        assertEquals("onDeactivateEnd[OK, [bob]]", events.next("onDeactivateEnd"));
        restart();
        assertEquals("onLoginBegin[VIRTUALDEVICE, [alice]]", events.next("onLoginBegin"));
        // Without an id the remaining user goes, and the restart opens an activation session.
        sdk.deactivate();
        assertEquals("onDeactivateEnd[OK, [alice]]", events.next("onDeactivateEnd"));
        restart();
        events.next("onActivationBegin");

        SdkInterface.issueActivationCode("bob", "24681357");
        // Id 1 is not found, and a wrong code fails even with a null id; id 2 with the issued code
        // brings the user back.
        sdk.doReactivation("bob", "1", "24681357");
        assertEquals("onReActivationEnd[DEVICE_NOT_FOUND]", events.next("onReActivationEnd"));
        sdk.doReactivation("bob", null, "11111111");
        assertEquals("onReActivationEnd[INVALID_ACTIVATION_CODE]", events.next("onReActivationEnd"));
        sdk.doReactivation("bob", "2", "24681357");
        assertEquals("onReActivationEnd[OK]", events.next("onReActivationEnd"));
        restart();
        assertEquals("onLoginBegin[VIRTUALDEVICE, [bob]]", events.next("onLoginBegin"));
        // The PIN from the first activation still logs the returned user in.
        login("bob", "654321");
    }

    @Test
    public void transportPinReplacesTheLoggedInUsersPin() {
        init();
        activate("alice", "123456");
        // Before any login the call gives NOT_AVAILABLE; after the login a wrong current PIN gives
        // INVALID_PIN and the right one OK, and the new PIN counts from the next login.
        sdk.doTransportPin("123456", "222222");
        assertEquals("onTransportPinEnd[NOT_AVAILABLE]", events.next("onTransportPinEnd"));
        login("alice", "123456");
        sdk.doTransportPin("000000", "222222");
        assertEquals("onTransportPinEnd[INVALID_PIN]", events.next("onTransportPinEnd"));
        sdk.doTransportPin("123456", "222222");
        assertEquals("onTransportPinEnd[OK]", events.next("onTransportPinEnd"));
        restart();
        login("alice", "222222");
    }

    @Test
    public void pinRequiredChecksThePinAndABlockedPinIsUnblockedWithAnIssuedCode() {
        init();
        activate("alice", "123456");
        login("alice", "123456");
        // The PIN is a String here; CANCEL gives USER_CANCEL without using a try, so 3 tries
        // remain.
        sdk.doPinRequired(DEVICE, AstConfirmation.OK, "123456");
        assertEquals("onPinRequiredEnd[VIRTUALDEVICE, OK, 3]", events.next("onPinRequiredEnd"));
        sdk.doPinRequired(DEVICE, AstConfirmation.CANCEL, "123456");
        assertEquals("onPinRequiredEnd[VIRTUALDEVICE, USER_CANCEL, 3]", events.next("onPinRequiredEnd"));
        sdk.doPinRequired(DEVICE, AstConfirmation.OK, "000000");
        assertEquals("onPinRequiredEnd[VIRTUALDEVICE, INVALID_PIN, 2]", events.next("onPinRequiredEnd"));
        // Two more wrong PINs follow: the answer with 1 try left is skipped, and the last one
        // blocks the PIN at 0.
        sdk.doPinRequired(DEVICE, AstConfirmation.OK, "000000");
        sdk.doPinRequired(DEVICE, AstConfirmation.OK, "000000");
        events.next("onPinRequiredEnd");
        assertEquals("onPinRequiredEnd[VIRTUALDEVICE, PASSWORD_BLOCKED, 0]", events.next("onPinRequiredEnd"));

        // Unblocking fails with -1 until a code is issued for the user; after that it resets the
        // tries to 3 and sets the new PIN.
        sdk.doPinUnblock("999999", "13572468");
        assertEquals("onPinUnblockEnd[INVALID_ACTIVATION_CODE, -1]", events.next("onPinUnblockEnd"));
        SdkInterface.issueActivationCode("alice", "13572468");
        sdk.doPinUnblock("999999", "13572468");
        assertEquals("onPinUnblockEnd[OK, 3]", events.next("onPinUnblockEnd"));
        restart();
        login("alice", "999999");
    }

    @Test
    public void aStoredPropertyIsReadBackAfterARequest() {
        init();
        activate("alice", "123456");
        login("alice", "123456");
        byte[] token = "tok-1".getBytes(StandardCharsets.UTF_8);
        // A set request precedes the store, and both of their answers are taken unchecked.
        sdk.doSetPropertyRequest(DEVICE);
        events.next("onSetPropertyBegin");
        sdk.doSetProperty(DEVICE, "KS.token", token, AstPropertyType.UTF8STRING, AstPropertyOwner.OWNER_DEVICE, 0, 0);
        events.next("onSetPropertyEnd");

        // Reading without a get request gives NOT_AVAILABLE although the value is stored; after
        // the request, the bytes come back.
        sdk.doGetProperty(DEVICE, "KS.token", AstPropertyOwner.OWNER_DEVICE);
        assertEquals("onGetPropertyEnd[VIRTUALDEVICE, NOT_AVAILABLE, null, UTF8STRING, 0, 0]",
                events.next("onGetPropertyEnd"));
        sdk.doGetPropertyRequest(DEVICE);
        assertEquals("onGetPropertyBegin[VIRTUALDEVICE, OK]", events.next("onGetPropertyBegin"));
        sdk.doGetProperty(DEVICE, "KS.token", AstPropertyOwner.OWNER_DEVICE);
        assertEquals("onGetPropertyEnd[VIRTUALDEVICE, OK, " + Arrays.toString(token) + ", UTF8STRING, 0, 0]",
                events.next("onGetPropertyEnd"));
        // A fresh request precedes the next lookups, and an unknown key gives INVALID_PARAMETER.
        sdk.doGetPropertyRequest(DEVICE);
        events.next("onGetPropertyBegin");
        sdk.doGetProperty(DEVICE, "KS.other", AstPropertyOwner.OWNER_DEVICE);
        assertEquals("onGetPropertyEnd[VIRTUALDEVICE, INVALID_PARAMETER, null, UTF8STRING, 0, 0]",
                events.next("onGetPropertyEnd"));
        // A null owner gives INVALID_PARAMETER with a null type and reports
        // PARAM_PROPERTY_OWNER_IS_NULL.
        sdk.doGetProperty(DEVICE, "KS.token", null);
        assertEquals("onGetPropertyEnd[VIRTUALDEVICE, INVALID_PARAMETER, null, null, 0, 0]",
                events.next("onGetPropertyEnd"));
        assertEquals("onReport[VIRTUALDEVICE, " + ErrorDetail.PARAM_PROPERTY_OWNER_IS_NULL.code + "]",
                events.next("onReport"));
    }

    @Test
    public void setUserIdChoosesTheUserOfALoginThatNamesNone() {
        init();
        activate("alice", "123456");
        activate("bob", "654321");
        // An id that was never activated gives INVALID_USER_ID; the chosen id is the one that a
        // login with a null user ends with.
        sdk.doSetUserId("carol");
        assertEquals("onSetUserIdEnd[INVALID_USER_ID]", events.next("onSetUserIdEnd"));
        sdk.doSetUserId("bob");
        assertEquals("onSetUserIdEnd[OK]", events.next("onSetUserIdEnd"));
        sdk.doLogin(DEVICE, "654321".toCharArray(), null);
        assertEquals("onLoginEnd[VIRTUALDEVICE, OK, null, bob, 3, 0]", events.next("onLoginEnd"));
    }

    @Test
    public void serverReachabilityAndResumeFollowTheServer() {
        init();
        // The server counts as reachable until setServerReachable(false); after that the check
        // reports DISCONNECTED, and resume after suspend answers NOT_REACHABLE.
        sdk.doCheckServerReachable();
        assertEquals("onServerConnection[VIRTUALDEVICE, CONNECTED]", events.next("onServerConnection"));
        SdkInterface.setServerReachable(false);
        sdk.doCheckServerReachable();
        assertEquals("onServerConnection[VIRTUALDEVICE, DISCONNECTED]", events.next("onServerConnection"));
        sdk.suspend();
        assertEquals(AstStatus.NOT_REACHABLE, sdk.resume());
    }

    @Test
    public void suspendHoldsTheLibrarysAnswersUntilResume() {
        init();
        // While the SDK is suspended the answer is held back, and a resume that returns OK
        // delivers it.
        sdk.suspend();
        sdk.doCheckServerReachable();
        assertFalse(events.has("onServerConnection"));
        assertEquals(AstStatus.OK, sdk.resume());
        assertEquals("onServerConnection[VIRTUALDEVICE, CONNECTED]", events.next("onServerConnection"));
    }

    @Test
    public void atcResynchronisationIsRefusedBeforeInitAndDoneAtTheNextLogin() {
        // Logging is registered before init, so init's log lines reach the listener; enabling
        // resynchronisation before init yields an UNEXPECTED_COMMAND_STATE_UNINITIALIZED report.
        sdk.registerAppLogging(events.listener(AstLogListener.class));
        sdk.enableAtcResynchronizationDuringNextLogin();
        assertEquals("onReport[VIRTUALDEVICE, " + ErrorDetail.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.code + "]",
                events.next("onReport"));
        init();
        assertEquals("onReceiveLogMessage[logging reset, INFO]", events.next("onReceiveLogMessage"));
        assertEquals("onReceiveLogMessage[init de app, INFO]", events.next("onReceiveLogMessage"));
        activate("alice", "123456");
        // Enabled after activation, the resynchronisation is logged during the following login.
        sdk.enableAtcResynchronizationDuringNextLogin();
        login("alice", "123456");
        assertTrue(events.has("onReceiveLogMessage[ATC resynchronised for alice"));
    }

    @Test
    public void hardwareDevicesAreDetectedConnectedAndDisconnected() {
        init();
        // Detection lists the added device; an unknown address gives DEVICE_NOT_FOUND, while a
        // known one connects and announces MIDENTITY as connected.
        SdkInterface.addHwDevice("00:1A:7D:DA:71:13");
        sdk.doDetectHwDevices();
        assertEquals("onDetectHwDevicesEnd[OK, [00:1A:7D:DA:71:13]]", events.next("onDetectHwDevicesEnd"));
        sdk.doConnectHwDevice("00:00:00:00:00:00");
        assertEquals("onConnectHwDeviceEnd[DEVICE_NOT_FOUND]", events.next("onConnectHwDeviceEnd"));
        sdk.doConnectHwDevice("00:1A:7D:DA:71:13");
        assertEquals("onConnectHwDeviceEnd[OK]", events.next("onConnectHwDeviceEnd"));
        assertEquals("onDeviceConnection[MIDENTITY, CONNECTED]", events.next("onDeviceConnection"));
        // Each disconnect gets its own answer, and a second one finds no device.
        sdk.doDisconnectHwDevice();
        assertEquals("onDisconnectHwDeviceEnd[OK]", events.next("onDisconnectHwDeviceEnd"));
        assertEquals("onDeviceConnection[MIDENTITY, DISCONNECTED]", events.next("onDeviceConnection"));
        sdk.doDisconnectHwDevice();
        assertEquals("onDisconnectHwDeviceEnd[DEVICE_NOT_FOUND]", events.next("onDisconnectHwDeviceEnd"));
    }

    @Test
    public void registrationsAreAnsweredToTheirListeners() {
        init();
        // Each registration is answered on the listener it registered: keystorage with
        // onPasswordIsNotSet, the others with OK.
        sdk.registerKeystorage(events.listener(AstKeystorageListener.class));
        assertEquals("onPasswordIsNotSet[]", events.next("onPasswordIsNotSet"));
        sdk.doRegisterMessaging(events.listener(AstMessagingListener.class));
        assertEquals("onRegisterMessagingEnd[OK]", events.next("onRegisterMessagingEnd"));
        sdk.doRegisterOfflineFunctions(events.listener(AstOfflineFunctionsListener.class));
        assertEquals("onRegisterOfflineFunctionsEnd[OK]", events.next("onRegisterOfflineFunctionsEnd"));
    }

    @Test
    public void informationHoldsInitsArgumentsUntilExit() {
        init();
        // Client information holds init's locale, app name and version until exit, after which the
        // locale reads null.
        AstClientInformation client = sdk.getInformation().getClientInformation();
        assertEquals("de app", client.getLocale() + " " + client.getAppName());
        assertArrayEquals(new byte[] {31}, client.getVersion());
        sdk.exit(0);
        assertNull(sdk.getInformation().getClientInformation().getLocale());
    }

    @Test
    public void appConfigDataHoldsTheAppsAnswers() throws Exception {
        // Works without init; the JSON holds only the two answered parameters, with the whitelist
        // as an array and the timeout as a number.
        events.answer(AstConfigParameter.WHITELIST, Arrays.asList("https://127\\.0\\.0\\.1/.*"));
        events.answer(AstConfigParameter.SERVER_BUSY_TIMEOUT, 30);
        JSONObject config = new JSONObject(new String(sdk.getAppConfigParameterData(), StandardCharsets.UTF_8));
        assertEquals("https://127\\.0\\.0\\.1/.* 30 2", config.getJSONArray("WHITELIST").getString(0) + " "
                + config.getInt("SERVER_BUSY_TIMEOUT") + " " + config.length());

        // An exception as the answer for one parameter makes the whole result null and reports
        // READ_APP_CONFIG_FAILED.
        events.answer(AstConfigParameter.LANGUAGE, new IllegalStateException("not ready"));
        assertNull(sdk.getAppConfigParameterData());
        assertEquals("onReport[VIRTUALDEVICE, " + ErrorDetail.READ_APP_CONFIG_FAILED.code + "]", events.next("onReport"));
    }
}
