/*
 * Runs activation, login, transaction and PIN change through SdkApiImpl. SdkInterface's static
 * helpers issue activation codes and queue transactions, and the listener's calls are read back
 * from SdkEvents as strings of method name and arguments. setUp resets SdkInterface and builds a
 * fresh SDK, and activatedAndLoggedIn takes a user through init, activation and a first login. An
 * exit followed by init shows what lasts: activated users and changed PINs stay, and init then
 * opens a login session instead of an activation one.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertEquals;

import app.bridge.SdkEvents;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's Java layer as the app joins it (SdkApiImpl around an SdkCallback), answered by the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiImplTest {

    private static final AstDeviceType DEVICE = AstDeviceType.VIRTUALDEVICE;

    private final SdkEvents events = new SdkEvents();
    private SdkApiImpl sdk;

    @Before
    public void setUp() {
        SdkInterface.reset();
        sdk = new SdkApiImpl(RuntimeEnvironment.getApplication(), new SdkCallback(events.listener(AstSdkListener.class)));
    }

    /**
     * Takes the next recorded call of the named listener method, formatted as its name and
     * bracketed arguments.
     */
    private String next(String name) {
        return events.next(name);
    }

    private void activate(String user, String code, String pin) {
        sdk.doActivation(DEVICE, pin.toCharArray(), user, code.toCharArray());
    }

    /**
     * The begin events are taken without checks to move past them, and the login must end OK with
     * three tries left.
     */
    private void activatedAndLoggedIn(String user, String pin) {
        SdkInterface.issueActivationCode(user, "12345678");
        sdk.init("de", new byte[] {31}, "app");
        next("onActivationBegin");
        activate(user, "12345678", pin);
        next("onLoginBegin");
        sdk.doLogin(DEVICE, pin.toCharArray(), user);
        assertEquals("onLoginEnd[VIRTUALDEVICE, OK, null, " + user + ", 3, 0]", next("onLoginEnd"));
    }

    @Test
    public void initOpensAnActivationSessionAndActivationOpensALoginSession() {
        SdkInterface.issueActivationCode("alice", "12345678");
        // init answers OK at once and, with a code issued, opens an activation session.
        assertEquals(AstStatus.OK, sdk.init("de", new byte[] {31}, "app"));
        assertEquals("onActivationBegin[VIRTUALDEVICE]", next("onActivationBegin"));

        // A wrong user gives INVALID_USER_ID and a wrong code gives INVALID_ACTIVATION_CODE; only
        // the issued pair ends OK and opens a login session listing that user.
        activate("bob", "12345678", "123456");
        assertEquals("onActivationEnd[VIRTUALDEVICE, INVALID_USER_ID]", next("onActivationEnd"));
        activate("alice", "87654321", "123456");
        assertEquals("onActivationEnd[VIRTUALDEVICE, INVALID_ACTIVATION_CODE]", next("onActivationEnd"));
        activate("alice", "12345678", "123456");
        assertEquals("onActivationEnd[VIRTUALDEVICE, OK]", next("onActivationEnd"));
        assertEquals("onLoginBegin[VIRTUALDEVICE, [alice]]", next("onLoginBegin"));

        sdk.exit(0);
        // After exit and a new init, the activated user is offered for login directly.
        sdk.init("de", new byte[] {31}, "app");
        assertEquals("onLoginBegin[VIRTUALDEVICE, [alice]]", next("onLoginBegin"));
    }

    @Test
    public void wrongPinsCountDownToTheLock() {
        activatedAndLoggedIn("alice", "123456");
        sdk.exit(0);
        sdk.init("de", new byte[] {31}, "app");
        // Each wrong PIN lowers the tries left from 3 to 2 to 1, the third answers
        // PASSWORD_BLOCKED at 0, and even the right PIN then gives LOCKED_USER.
        sdk.doLogin(DEVICE, "000000".toCharArray(), "alice");
        assertEquals("onLoginEnd[VIRTUALDEVICE, WRONG_CREDENTIALS, null, null, 2, 0]", next("onLoginEnd"));
        sdk.doLogin(DEVICE, "000000".toCharArray(), "alice");
        assertEquals("onLoginEnd[VIRTUALDEVICE, WRONG_CREDENTIALS, null, null, 1, 0]", next("onLoginEnd"));
        sdk.doLogin(DEVICE, "000000".toCharArray(), "alice");
        assertEquals("onLoginEnd[VIRTUALDEVICE, PASSWORD_BLOCKED, null, null, 0, 0]", next("onLoginEnd"));
        sdk.doLogin(DEVICE, "123456".toCharArray(), "alice");
        assertEquals("onLoginEnd[VIRTUALDEVICE, LOCKED_USER, null, null, 0, 0]", next("onLoginEnd"));
    }

    @Test
    public void aQueuedTransactionIsAnnouncedAfterLoginAndEndedByDoTransaction() {
        // Queued before the user exists, the transaction is announced after the login, with its
        // third argument returning in onTransactionBlockBegin.
        SdkInterface.queueTransaction("alice", "Überweisung 10 EUR", 60);
        activatedAndLoggedIn("alice", "123456");
        assertEquals("onTransactionBlockBegin[VIRTUALDEVICE, 60]", next("onTransactionBlockBegin"));
        assertEquals("onTransactionBegin[VIRTUALDEVICE, Überweisung 10 EUR, OK_CANCEL]", next("onTransactionBegin"));

        // Confirming with the shown text ends the transaction first and then its block.
        sdk.doTransaction(DEVICE, AstConfirmation.OK, "Überweisung 10 EUR");
        assertEquals("onTransactionEnd[VIRTUALDEVICE, OK]", next("onTransactionEnd"));
        assertEquals("onTransactionBlockEnd[VIRTUALDEVICE]", next("onTransactionBlockEnd"));
    }

    @Test
    public void pinChangeChecksTheCurrentPin() {
        activatedAndLoggedIn("alice", "123456");
        sdk.doPinChangeRequest(DEVICE);
        assertEquals("onPinChangeBegin[VIRTUALDEVICE, OK]", next("onPinChangeBegin"));
        // A wrong current PIN gives INVALID_PIN with 2 tries left and leaves the PIN unchanged;
        // each attempt here follows its own doPinChangeRequest.
        sdk.doPinChange(DEVICE, AstConfirmation.OK, "000000".toCharArray(), "654321".toCharArray());
        assertEquals("onPinChangeEnd[VIRTUALDEVICE, INVALID_PIN, 2]", next("onPinChangeEnd"));

        sdk.doPinChangeRequest(DEVICE);
        next("onPinChangeBegin");
        sdk.doPinChange(DEVICE, AstConfirmation.OK, "123456".toCharArray(), "654321".toCharArray());
        // Success restores 3 tries, and the new PIN is the one accepted after the restart.
        assertEquals("onPinChangeEnd[VIRTUALDEVICE, OK, 3]", next("onPinChangeEnd"));
        sdk.exit(0);
        sdk.init("de", new byte[] {31}, "app");
        sdk.doLogin(DEVICE, "654321".toCharArray(), "alice");
        assertEquals("onLoginEnd[VIRTUALDEVICE, OK, null, alice, 3, 0]", next("onLoginEnd"));
    }
}
