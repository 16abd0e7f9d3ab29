/*
 * STAND-IN. This class stands in for the SDK's native library (the JNI class of this name, which cannot be had
 * here) and for the server that library talks to. It is plain Java, not the real library: a small model of the
 * back office (activation codes issued per user id, each activated user's PIN and tries left, properties,
 * transactions waiting per user) and of this device (the users activated on it, its session). It answers every
 * native call the way the library does, by calling the static handlers of EventDispatcher, KeystorageCallbacks,
 * MessagingCallbacks, OfflineFunctionsBridge, UpdateBridge and SdkInit, on a thread of its own and never inside
 * the caller's call.
 *
 * All state is static: the SDK's Java code makes a new SdkInterface wherever it needs one, and all of them are the
 * one library. The state belongs to the stand-in's single thread; the back-office methods at the end (for the host
 * and the tests) hand their work to that thread as well.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import app.bridge.ComponentType;
import app.bridge.KeystorageCallbacks;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstConfirmationType;
import com.selrira.midapp.ast.api.enums.AstConnectionState;
import com.selrira.midapp.ast.api.enums.AstContextType;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstInformationKey;
import com.selrira.midapp.ast.api.enums.AstLogStatus;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SdkInterface {

    private static final String TAG = "SdkInterface";

    /** PIN tries a user has; a wrong PIN takes one, a right one gives them all back. */
    private static final int PIN_TRIES = 3;

    /**
     * What nb_15 answers. 1 is a release library (SdkApiImpl.showDevelopmentWarning stays silent only for 1);
     * -1 opens the replay gates of EventDispatcher, SdkInit, KeystorageCallbacks, MessagingCallbacks,
     * OfflineFunctionsBridge and UpdateBridge, whose nb_12 casts cannot all hold and which no library reaches in
     * use. This stand-in is not a release library, so it answers as a development build does: neither 1 nor -1,
     * and the app shows its "Development native libraries" warning.
     */
    private static final int DEVELOPMENT_BUILD = 0;

    /** Answer for a call that needs an open session or a logged-in user when there is none. */
    private static final AstStatus NO_SESSION = AstStatus.NOT_AVAILABLE;

    /** How long a back-office method waits for the stand-in's thread. */
    private static final long WAIT_SECONDS = 10;

    // ---------------------------------------------------------------------------------------------------------
    // The library's thread
    // ---------------------------------------------------------------------------------------------------------

    private static volatile Thread worker;

    private static final ScheduledThreadPoolExecutor WORKER = createWorker();

    private static ScheduledThreadPoolExecutor createWorker() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, "native-sdk-stand-in");
            thread.setDaemon(true);
            worker = thread;
            return thread;
        });
        executor.setRemoveOnCancelPolicy(true);
        return executor;
    }

    // ---------------------------------------------------------------------------------------------------------
    // Server (back office)
    // ---------------------------------------------------------------------------------------------------------

    /** An activated user as the server knows it. */
    private static final class Account {
        String pin;
        int triesLeft = PIN_TRIES;
        /** Id of the activation (the device context), reported as DEVICE_ID and matched by doDeactivate. */
        final int deviceId;

        Account(String pin, int deviceId) {
            this.pin = pin;
            this.deviceId = deviceId;
        }
    }

    /** A transaction waiting at the server for its user's confirmation. */
    private static final class Transaction {
        final String userId;
        final String text;
        final int timeoutSeconds;
        /** Runs out the open transaction; set while it is announced. */
        ScheduledFuture<?> expiry;

        Transaction(String userId, String text, int timeoutSeconds) {
            this.userId = userId;
            this.text = text;
            this.timeoutSeconds = timeoutSeconds;
        }
    }

    /** A stored property value with the type it was written with. */
    private static final class Property {
        final byte[] value;
        final int type;

        Property(byte[] value, int type) {
            this.value = value;
            this.type = type;
        }
    }

    private static final Map<String, String> issuedCodes = new HashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Deque<Transaction>> waitingTransactions = new HashMap<>();
    private static final Map<String, Property> properties = new HashMap<>();
    private static int nextDeviceId = 1;
    /** Read by init and resume in the caller's thread, so it is the one field not kept to the worker. */
    private static volatile boolean serverReachable = true;

    // ---------------------------------------------------------------------------------------------------------
    // This device and its session
    // ---------------------------------------------------------------------------------------------------------

    /** The users activated on this device, in the order of activation. */
    private static final List<String> deviceUsers = new ArrayList<>();
    /** Hardware readers in range of this device (plain stand-in list) and the one connected. */
    private static final List<String> hwDevices = new ArrayList<>();
    private static String connectedHwDevice;

    private static boolean sessionOpen;
    private static String loggedInUser;
    /** User chosen by doSetUserId, used by a login that names none. */
    private static String selectedUser;
    private static boolean pinChangeOpen;
    private static boolean setPropertyOpen;
    private static boolean getPropertyOpen;
    private static Transaction openTransaction;
    private static boolean atcResynchronization;
    private static boolean logForwarding;
    /** While suspended, the library's steps wait here until resume. */
    private static boolean suspended;
    private static final List<Runnable> held = new ArrayList<>();

    /** The cleaners the Java side registered (SdkInit.getCleanerClasses). */
    private static volatile Object[][] cleanerClasses;

    public SdkInterface() {
    }

    // ---------------------------------------------------------------------------------------------------------
    // Library lifecycle
    // ---------------------------------------------------------------------------------------------------------

    /** The real class loads its shared library here; this one is already all there is. */
    public static void loadNative() {
        Log.d(TAG, "loadNative: Java stand-in, nothing to load");
    }

    public int createSdk(Object[][] handlerClasses, Context _context, AssetManager _assets, Intent _relaunchIntent) {
        if (handlerClasses == null || _context == null) {
            return AstStatus.INVALID_PARAMETER.getKey();
        }
        return AstStatus.OK.getKey();
    }

    public void setJavaWrapperCallbacks(Object[][] cleaners) {
        cleanerClasses = cleaners;
    }

    public int nb_15() {
        return DEVELOPMENT_BUILD;
    }

    /**
     * Pending event data for the replay gates; only read when nb_15() is -1, which this stand-in never answers,
     * so there is none.
     */
    public <T> T[] nb_12(long unused) {
        return null;
    }

    public int init(String appIdentifier, byte[] secret, String version) {
        final AstStatus status;
        if (appIdentifier == null || secret == null || version == null) {
            status = AstStatus.INVALID_PARAMETER;
        } else if (!serverReachable) {
            status = AstStatus.NOT_REACHABLE;
        } else {
            status = AstStatus.OK;
        }
        if (status == AstStatus.OK) {
            // A fresh session: nothing suspended, nobody logged in; then the session opens.
            postLifecycle(() -> {
                endSession();
                suspended = false;
                held.clear();
                sessionOpen = true;
                log("init " + appIdentifier + " " + version);
                openSession(AstDeviceType.VIRTUALDEVICE.getKey());
            });
        }
        return status.getKey();
    }

    public void exit(int status) {
        postLifecycle(() -> {
            log("exit " + status);
            endSession();
            suspended = false;
            held.clear();
        });
    }

    public void suspend() {
        postLifecycle(() -> suspended = true);
    }

    public int resume() {
        postLifecycle(() -> {
            suspended = false;
            List<Runnable> steps = new ArrayList<>(held);
            held.clear();
            for (Runnable step : steps) {
                run(step);
            }
        });
        return (serverReachable ? AstStatus.OK : AstStatus.NOT_REACHABLE).getKey();
    }

    public void resetLogging() {
        post(() -> {
            logForwarding = true;
            log("logging reset");
        });
    }

    public void doAlert(int deviceKey, int componentId, int code) {
        post(() -> {
            // An alert about a failing onAlert would come straight back here, so that one stops.
            if (componentId == ComponentType.JNI_SDK_LISTENER.getId()
                    && code == ErrorCode.UNCHECKED_EXCEPTION_ON_ALERT.code) {
                Log.w(TAG, "onAlert failed; alert not raised again");
                return;
            }
            log("alert " + componentId + ":" + code);
            EventDispatcher.AlertHandler.notifyAlert(deviceKey, componentId, code);
        });
    }

    // ---------------------------------------------------------------------------------------------------------
    // Activation, login, PIN
    // ---------------------------------------------------------------------------------------------------------

    /**
     * The SDK hands the app's arguments on in its own order: the app passes (PIN, user id, activation number) to
     * AstSdk.doActivation, so here {@code user} holds the PIN, {@code serial} the user id and {@code pwd} the
     * activation number.
     */
    public void doActivation(int device, byte[] user, String serial, byte[] pwd) {
        final String pin = text(user, StandardCharsets.UTF_8);
        final String code = text(pwd, StandardCharsets.ISO_8859_1);
        post(() -> activate(device, pin, serial, code));
    }

    /** As the four-argument form; the activation code checked is the one given last. */
    public void doActivation(int device, byte[] user, String serial, byte[] pwd, byte[] activationCode) {
        final String pin = text(user, StandardCharsets.UTF_8);
        final String code = text(activationCode, StandardCharsets.UTF_8);
        post(() -> activate(device, pin, serial, code));
    }

    private static void activate(int device, String pin, String userId, String code) {
        AstStatus status;
        if (!sessionOpen) {
            status = NO_SESSION;
        } else if (!serverReachable) {
            status = AstStatus.NOT_REACHABLE;
        } else if (AstDeviceType.find(device) == null) {
            status = AstStatus.INVALID_PARAMETER;
        } else if (userId == null || userId.isEmpty()) {
            status = AstStatus.INVALID_USER_ID;
        } else if (deviceUsers.contains(userId)) {
            status = AstStatus.USER_ID_ALREADY_EXISTS;
        } else if (!issuedCodes.containsKey(userId)) {
            status = AstStatus.INVALID_USER_ID;
        } else if (!issuedCodes.get(userId).equals(code)) {
            status = AstStatus.INVALID_ACTIVATION_CODE;
        } else if (pin == null || pin.isEmpty()) {
            status = AstStatus.INVALID_PIN;
        } else {
            issuedCodes.remove(userId);
            accounts.put(userId, new Account(pin, nextDeviceId++));
            deviceUsers.add(userId);
            status = AstStatus.OK;
        }
        log("activation of " + userId + ": " + status);
        EventDispatcher.ActivationEndHandler.notifyActivationEnd(device, status.getKey());
        if (status == AstStatus.OK) {
            // The activated user is now one of this device's users: a login session lists them.
            logOut();
            EventDispatcher.LoginBeginHandler.notifyLoginBegin(device, new ArrayList<>(deviceUsers));
        }
    }

    /** The app passes the user id as {@code reset}; without one, the user chosen by doSetUserId logs in. */
    public void doLogin(int device, byte[] pwd, String reset) {
        final String pin = text(pwd, StandardCharsets.UTF_8);
        post(() -> login(device, pin, reset != null ? reset : selectedUser));
    }

    private static void login(int device, String pin, String userId) {
        Account account = userId != null && deviceUsers.contains(userId) ? accounts.get(userId) : null;
        AstStatus status;
        if (!sessionOpen) {
            status = NO_SESSION;
        } else if (!serverReachable) {
            status = AstStatus.NOT_REACHABLE;
        } else if (AstDeviceType.find(device) == null) {
            status = AstStatus.INVALID_PARAMETER;
        } else if (account == null) {
            status = AstStatus.INVALID_USER_ID;
        } else if (account.triesLeft == 0) {
            status = AstStatus.LOCKED_USER;
        } else {
            status = checkPin(account, pin, AstStatus.WRONG_CREDENTIALS);
        }
        log("login of " + userId + ": " + status);
        if (status == AstStatus.OK) {
            logOut();
            loggedInUser = userId;
            if (atcResynchronization) {
                atcResynchronization = false;
                log("ATC resynchronised for " + userId);
            }
        }
        int retries = account != null ? account.triesLeft : 0;
        // The app reads the fourth argument as the id of the user who logged in (EventService.onLoginEnd).
        EventDispatcher.LoginEndHandler.notifyLoginEnd(device, status.getKey(), null,
                status == AstStatus.OK ? userId : null, retries, 0);
        if (status == AstStatus.OK) {
            EventDispatcher.InformationAvailableHandler.notifyInformationAvailable(
                    AstContextType.DEVICE.getKey(), AstInformationKey.DEVICE_ID.getKey(),
                    Integer.valueOf(account.deviceId), null, null);
            announceTransaction();
        }
    }

    /**
     * Checks a PIN against the account: OK gives all tries back; a wrong one takes a try and answers
     * {@code wrongStatus}, or PASSWORD_BLOCKED when it took the last one.
     */
    private static AstStatus checkPin(Account account, String pin, AstStatus wrongStatus) {
        if (account.pin.equals(pin)) {
            account.triesLeft = PIN_TRIES;
            return AstStatus.OK;
        }
        account.triesLeft--;
        return account.triesLeft == 0 ? AstStatus.PASSWORD_BLOCKED : wrongStatus;
    }

    /** The logged-in user's account, or null without a login. */
    private static Account loggedInAccount() {
        return sessionOpen && loggedInUser != null ? accounts.get(loggedInUser) : null;
    }

    public void doPinChangeRequest(int device) {
        post(() -> {
            pinChangeOpen = loggedInAccount() != null;
            AstStatus status = pinChangeOpen ? AstStatus.OK : NO_SESSION;
            EventDispatcher.PinChangeBeginHandler.notifyPinChangeBegin(device, status.getKey());
        });
    }

    public void doPinChange(int device, int confirmation, byte[] oldPin, byte[] newPin) {
        final String current = text(oldPin, StandardCharsets.UTF_8);
        final String next = text(newPin, StandardCharsets.UTF_8);
        post(() -> {
            Account account = loggedInAccount();
            AstConfirmation answer = confirmation(confirmation);
            AstStatus status;
            if (!pinChangeOpen || account == null) {
                status = NO_SESSION;
            } else if (answer == null) {
                status = AstStatus.INVALID_PARAMETER;
            } else if (answer == AstConfirmation.CANCEL) {
                status = AstStatus.USER_CANCEL;
            } else if (next == null || next.isEmpty()) {
                status = AstStatus.INVALID_PARAMETER;
            } else {
                status = checkPin(account, current, AstStatus.INVALID_PIN);
                if (status == AstStatus.OK) {
                    account.pin = next;
                }
            }
            pinChangeOpen = false;
            log("PIN change of " + loggedInUser + ": " + status);
            int retries = account != null ? account.triesLeft : 0;
            if (status == AstStatus.PASSWORD_BLOCKED) {
                logOut();
            }
            EventDispatcher.PinChangeEndHandler.notifyPinChangeEnd(device, status.getKey(), retries);
        });
    }

    /** The third argument of the answer is the tries left (the app reads it as the retry counter). */
    public void doPinRequired(int device, int confirmation, byte[] pwd) {
        final String pin = text(pwd, StandardCharsets.UTF_8);
        post(() -> {
            Account account = loggedInAccount();
            AstConfirmation answer = confirmation(confirmation);
            AstStatus status;
            if (account == null) {
                status = NO_SESSION;
            } else if (answer == null) {
                status = AstStatus.INVALID_PARAMETER;
            } else if (answer == AstConfirmation.CANCEL) {
                status = AstStatus.USER_CANCEL;
            } else {
                status = checkPin(account, pin, AstStatus.INVALID_PIN);
            }
            int retries = account != null ? account.triesLeft : 0;
            if (status == AstStatus.PASSWORD_BLOCKED) {
                logOut();
            }
            EventDispatcher.PinRequiredEndHandler.notifyPinRequiredEnd(device, status.getKey(), retries);
        });
    }

    /**
     * Unblocks a blocked user of this device with a code the back office issued for that user
     * (issueActivationCode) and sets the new PIN.
     */
    public void doPinUnblock(byte[] newPin, byte[] cancelCode) {
        final String pin = text(newPin, StandardCharsets.ISO_8859_1);
        final String code = text(cancelCode, StandardCharsets.ISO_8859_1);
        post(() -> {
            AstStatus status = NO_SESSION;
            int retries = -1;
            if (!serverReachable) {
                status = AstStatus.NOT_REACHABLE;
            } else if (pin == null || pin.isEmpty()) {
                status = AstStatus.INVALID_PARAMETER;
            } else {
                for (String userId : deviceUsers) {
                    Account account = accounts.get(userId);
                    if (account.triesLeft > 0) {
                        continue;
                    }
                    if (code != null && code.equals(issuedCodes.get(userId))) {
                        issuedCodes.remove(userId);
                        account.pin = pin;
                        account.triesLeft = PIN_TRIES;
                        status = AstStatus.OK;
                        retries = PIN_TRIES;
                        log("PIN of " + userId + " unblocked");
                        break;
                    }
                    status = AstStatus.INVALID_ACTIVATION_CODE;
                }
            }
            EventDispatcher.PinUnblockEndHandler.notifyPinUnblockEnd(status.getKey(), retries);
        });
    }

    /** Replaces the logged-in user's PIN, which serves as the transport PIN, with a new one. */
    public void doTransportPin(byte[] transportPin, byte[] newPin) {
        final String current = text(transportPin, StandardCharsets.ISO_8859_1);
        final String next = text(newPin, StandardCharsets.ISO_8859_1);
        post(() -> {
            Account account = loggedInAccount();
            AstStatus status;
            if (account == null) {
                status = NO_SESSION;
            } else if (next == null || next.isEmpty()) {
                status = AstStatus.INVALID_PARAMETER;
            } else {
                status = checkPin(account, current, AstStatus.INVALID_PIN);
                if (status == AstStatus.OK) {
                    account.pin = next;
                } else if (status == AstStatus.PASSWORD_BLOCKED) {
                    logOut();
                }
            }
            EventDispatcher.TransportPinEndHandler.notifyTransportPinEnd(status.getKey());
        });
    }

    /**
     * Activates a user the server already knows on this device again, with a code the back office issued
     * (issueActivationCode); a given device id must be that user's.
     */
    public void doReactivation(byte[] user, String deviceId, byte[] serial) {
        final String userId = text(user, StandardCharsets.UTF_8);
        final String code = text(serial, StandardCharsets.ISO_8859_1);
        post(() -> {
            Account account = userId != null ? accounts.get(userId) : null;
            AstStatus status;
            if (!serverReachable) {
                status = AstStatus.NOT_REACHABLE;
            } else if (account == null) {
                status = AstStatus.INVALID_USER_ID;
            } else if (deviceId != null && !deviceId.equals(String.valueOf(account.deviceId))) {
                status = AstStatus.DEVICE_NOT_FOUND;
            } else if (code == null || !code.equals(issuedCodes.get(userId))) {
                status = AstStatus.INVALID_ACTIVATION_CODE;
            } else {
                issuedCodes.remove(userId);
                account.triesLeft = PIN_TRIES;
                if (!deviceUsers.contains(userId)) {
                    deviceUsers.add(userId);
                }
                status = AstStatus.OK;
            }
            log("reactivation of " + userId + ": " + status);
            EventDispatcher.ReActivationEndHandler.notifyReActivationEnd(status.getKey());
        });
    }

    /** Removes the users of this device, or with a device id only the user of that activation. */
    public void doDeactivate(String deviceId) {
        post(() -> {
            List<String> removed = new ArrayList<>();
            AstStatus status;
            if (!serverReachable) {
                status = AstStatus.NOT_REACHABLE;
            } else {
                for (String userId : deviceUsers) {
                    if (deviceId == null || deviceId.equals(String.valueOf(accounts.get(userId).deviceId))) {
                        removed.add(userId);
                    }
                }
                status = deviceId != null && removed.isEmpty() ? AstStatus.DEVICE_NOT_FOUND : AstStatus.OK;
                deviceUsers.removeAll(removed);
                if (removed.contains(loggedInUser)) {
                    logOut();
                }
                if (removed.contains(selectedUser)) {
                    selectedUser = null;
                }
                // With no activation left the server sessions of this device are gone, and with them
                // the cookies the SDK's channels share (exit leaves them to the SDK's cookie cleaning).
                if (deviceUsers.isEmpty() && cleanerClasses != null) {
                    SdkInit.SharedCookieCleaner.clearSharedCookies();
                }
            }
            log("deactivation of " + removed + ": " + status);
            EventDispatcher.DeactivateEndHandler.notifyDeactivateEnd(status.getKey(), removed);
        });
    }

    public void doSetUserId(String user) {
        post(() -> {
            AstStatus status = user != null && deviceUsers.contains(user) ? AstStatus.OK : AstStatus.INVALID_USER_ID;
            if (status == AstStatus.OK) {
                selectedUser = user;
            }
            EventDispatcher.SetUserIdEndHandler.notifySetUserIdEnd(status.getKey());
        });
    }

    public void enableAtcResynchronizationDuringNextLogin() {
        post(() -> atcResynchronization = true);
    }

    public void doCheckServerReachable() {
        post(() -> EventDispatcher.ServerConnectionHandler.notifyServerConnection(AstDeviceType.VIRTUALDEVICE.getKey(),
                (serverReachable ? AstConnectionState.CONNECTED : AstConnectionState.DISCONNECTED).getKey()));
    }

    // ---------------------------------------------------------------------------------------------------------
    // Transactions
    // ---------------------------------------------------------------------------------------------------------

    /** Announces the logged-in user's next waiting transaction, unless one is open already. */
    private static void announceTransaction() {
        if (openTransaction != null || loggedInUser == null) {
            return;
        }
        Deque<Transaction> waiting = waitingTransactions.get(loggedInUser);
        if (waiting == null || waiting.isEmpty()) {
            return;
        }
        final Transaction transaction = waiting.poll();
        openTransaction = transaction;
        transaction.expiry = WORKER.schedule(() -> post(() -> expire(transaction)),
                transaction.timeoutSeconds, TimeUnit.SECONDS);
        int device = AstDeviceType.VIRTUALDEVICE.getKey();
        log("transaction for " + transaction.userId + " announced");
        EventDispatcher.TransactionBlockBeginHandler.notifyTransactionBlockBegin(device, transaction.timeoutSeconds);
        EventDispatcher.TransactionBeginHandler.notifyTransactionBegin(device, transaction.text,
                AstConfirmationType.OK_CANCEL.getKey());
    }

    private static void expire(Transaction transaction) {
        if (openTransaction != transaction) {
            return;
        }
        openTransaction = null;
        log("transaction for " + transaction.userId + " timed out");
        int device = AstDeviceType.VIRTUALDEVICE.getKey();
        EventDispatcher.TransactionEndHandler.notifyTransactionEnd(device, AstStatus.USER_CONFIRMATION_TIMEOUT.getKey());
        EventDispatcher.TransactionBlockEndHandler.notifyTransactionBlockEnd(device);
        announceTransaction();
    }

    public void doTransaction(int device, int confirmation, String data) {
        post(() -> {
            Transaction transaction = sessionOpen ? openTransaction : null;
            AstConfirmation answer = confirmation(confirmation);
            if (transaction == null) {
                EventDispatcher.TransactionEndHandler.notifyTransactionEnd(device, NO_SESSION.getKey());
                return;
            }
            if (answer == null) {
                EventDispatcher.TransactionEndHandler.notifyTransactionEnd(device,
                        AstStatus.INVALID_PARAMETER.getKey());
                return;
            }
            transaction.expiry.cancel(false);
            openTransaction = null;
            AstStatus status = answer == AstConfirmation.CANCEL ? AstStatus.USER_CANCEL : AstStatus.OK;
            log("transaction for " + transaction.userId + ": " + status);
            EventDispatcher.TransactionEndHandler.notifyTransactionEnd(device, status.getKey());
            EventDispatcher.TransactionBlockEndHandler.notifyTransactionBlockEnd(device);
            announceTransaction();
        });
    }

    // ---------------------------------------------------------------------------------------------------------
    // Properties
    // ---------------------------------------------------------------------------------------------------------

    public void doSetPropertyRequest(int device) {
        post(() -> {
            setPropertyOpen = loggedInAccount() != null;
            AstStatus status = setPropertyOpen ? AstStatus.OK : NO_SESSION;
            EventDispatcher.SetPropertyBeginHandler.notifySetPropertyBegin(device, status.getKey());
        });
    }

    /** Stores the whole value under its name; offset and size (the app passes 10 and 0) are not applied. */
    public void doSetProperty(int device, String location, byte[] data, int type, int owner, int offset, int size) {
        final byte[] value = data != null ? data.clone() : null;
        post(() -> {
            AstStatus status;
            if (!setPropertyOpen || loggedInAccount() == null) {
                status = NO_SESSION;
            } else if (location == null || value == null || AstPropertyType.findPropertyType(type) == null
                    || AstPropertyOwner.findPropertyOwner(owner) == null) {
                status = AstStatus.INVALID_PARAMETER;
            } else {
                properties.put(location, new Property(value, type));
                status = AstStatus.OK;
            }
            setPropertyOpen = false;
            log("property " + location + ": " + status);
            EventDispatcher.SetPropertyEndHandler.notifySetPropertyEnd(device, status.getKey(), type, 0);
        });
    }

    public void doGetPropertyRequest(int device) {
        post(() -> {
            getPropertyOpen = loggedInAccount() != null;
            AstStatus status = getPropertyOpen ? AstStatus.OK : NO_SESSION;
            EventDispatcher.GetPropertyBeginHandler.notifyGetPropertyBegin(device, status.getKey());
        });
    }

    public void doGetProperty(int device, String location, int owner) {
        post(() -> {
            Property property = location != null ? properties.get(location) : null;
            AstStatus status;
            if (!getPropertyOpen || loggedInAccount() == null) {
                status = NO_SESSION;
            } else if (property == null || AstPropertyOwner.findPropertyOwner(owner) == null) {
                status = AstStatus.INVALID_PARAMETER;
            } else {
                status = AstStatus.OK;
            }
            getPropertyOpen = false;
            boolean found = status == AstStatus.OK;
            EventDispatcher.GetPropertyEndHandler.notifyGetPropertyEnd(device, status.getKey(),
                    found ? property.value.clone() : null,
                    found ? property.type : AstPropertyType.UTF8STRING.getKey(), 0, 0);
        });
    }

    // ---------------------------------------------------------------------------------------------------------
    // Hardware readers
    // ---------------------------------------------------------------------------------------------------------

    /** The readers are the stand-in list below; the Java side's device object carries nothing it needs. */
    public void setBtDevice(Object device) {
    }

    public void doDetectHwDevices() {
        post(() -> EventDispatcher.DetectHwDevicesEndHandler.notifyDetectHwDevicesEnd(AstStatus.OK.getKey(),
                new ArrayList<>(hwDevices)));
    }

    public void doConnectHwDevice(String address) {
        post(() -> {
            if (address == null || !hwDevices.contains(address)) {
                EventDispatcher.ConnectHwDeviceEndHandler.notifyConnectHwDeviceEnd(
                        AstStatus.DEVICE_NOT_FOUND.getKey());
                return;
            }
            connectedHwDevice = address;
            EventDispatcher.ConnectHwDeviceEndHandler.notifyConnectHwDeviceEnd(AstStatus.OK.getKey());
            EventDispatcher.DeviceConnectionHandler.notifyDeviceConnection(AstDeviceType.MIDENTITY.getKey(),
                    AstConnectionState.CONNECTED.getKey());
        });
    }

    public void doDisconnectHwDevice() {
        post(() -> {
            if (connectedHwDevice == null) {
                EventDispatcher.DisconnectHwDeviceEndHandler.notifyDisconnectHwDeviceEnd(
                        AstStatus.DEVICE_NOT_FOUND.getKey());
                return;
            }
            connectedHwDevice = null;
            EventDispatcher.DisconnectHwDeviceEndHandler.notifyDisconnectHwDeviceEnd(AstStatus.OK.getKey());
            EventDispatcher.DeviceConnectionHandler.notifyDeviceConnection(AstDeviceType.MIDENTITY.getKey(),
                    AstConnectionState.DISCONNECTED.getKey());
        });
    }

    // ---------------------------------------------------------------------------------------------------------
    // Registrations
    // ---------------------------------------------------------------------------------------------------------

    /** No native call sets a keystorage password, so opening the keystorage finds none set. */
    public void registerKeystorage(Object[][] handlers) {
        post(KeystorageCallbacks.PasswordNotSetHandler::dispatchPasswordIsNotSet);
    }

    public void doRegisterMessaging(Object[][] handlers) {
        AstStatus status = handlers != null ? AstStatus.OK : AstStatus.INVALID_PARAMETER;
        post(() -> EventDispatcher.RegisterMessagingEndHandler.notifyRegisterMessagingEnd(status.getKey()));
    }

    public void doRegisterOfflineFunctions(Object[][] handlers) {
        AstStatus status = handlers != null ? AstStatus.OK : AstStatus.INVALID_PARAMETER;
        post(() -> EventDispatcher.RegisterOfflineFunctionsEndHandler.notifyRegisterOfflineFunctionsEnd(
                status.getKey()));
    }

    /**
     * Nothing to answer: the stand-in server offers no newer app version, so UpdateBridge is never told of
     * one.
     */
    public void registerUpdate(Object[][] handlers, Object update) {
    }

    // ---------------------------------------------------------------------------------------------------------
    // Session helpers (on the worker)
    // ---------------------------------------------------------------------------------------------------------

    private static void openSession(int device) {
        if (deviceUsers.isEmpty()) {
            EventDispatcher.ActivationBeginHandler.notifyActivationBegin(device);
        } else {
            EventDispatcher.LoginBeginHandler.notifyLoginBegin(device, new ArrayList<>(deviceUsers));
        }
    }

    /** Ends the login; an announced but unanswered transaction goes back to wait at the server. */
    private static void logOut() {
        if (openTransaction != null) {
            openTransaction.expiry.cancel(false);
            waitingTransactions.computeIfAbsent(openTransaction.userId, k -> new ArrayDeque<>())
                    .addFirst(openTransaction);
            openTransaction = null;
        }
        loggedInUser = null;
        pinChangeOpen = false;
        setPropertyOpen = false;
        getPropertyOpen = false;
    }

    private static void endSession() {
        logOut();
        selectedUser = null;
        sessionOpen = false;
    }

    private static void log(String line) {
        Log.d(TAG, line);
        if (logForwarding) {
            EventDispatcher.ReceiveLogMessageHandler.notifyReceiveLogMessage(line, AstLogStatus.INFO.getKey());
        }
    }

    /** Text of a NUL-terminated byte array from SecureString (or null). */
    private static String text(byte[] bytes, Charset charset) {
        if (bytes == null) {
            return null;
        }
        int length = bytes.length > 0 && bytes[bytes.length - 1] == 0 ? bytes.length - 1 : bytes.length;
        return new String(bytes, 0, length, charset);
    }

    private static AstConfirmation confirmation(int key) {
        for (AstConfirmation value : AstConfirmation.values()) {
            if (value.getKey() == key) {
                return value;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------------------
    // Running steps on the worker
    // ---------------------------------------------------------------------------------------------------------

    /** A step of the library; it waits while the library is suspended. */
    private static void post(Runnable step) {
        WORKER.execute(() -> {
            if (suspended) {
                held.add(step);
            } else {
                run(step);
            }
        });
    }

    /** A step that runs even while suspended (init, exit, suspend, resume). */
    private static void postLifecycle(Runnable step) {
        WORKER.execute(() -> run(step));
    }

    private static void run(Runnable step) {
        try {
            step.run();
        } catch (Throwable t) {
            Log.e(TAG, "stand-in step failed", t);
        }
    }

    private static <T> T onWorker(Callable<T> job) {
        try {
            if (Thread.currentThread() == worker) {
                return job.call();
            }
            return WORKER.submit(job).get(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("native SDK stand-in did not answer", e);
        }
    }

    // ---------------------------------------------------------------------------------------------------------
    // Back office and host (for the start and the tests)
    // ---------------------------------------------------------------------------------------------------------

    /** Issues an activation code for a user id; it also serves for reactivation and PIN unblocking. */
    public static void issueActivationCode(String userId, String code) {
        WORKER.execute(() -> issuedCodes.put(userId, code));
    }

    /** Queues a transaction for a user; a logged-in user gets it announced at once, others after their login. */
    public static void queueTransaction(String userId, String text, int timeoutSeconds) {
        WORKER.execute(() -> {
            waitingTransactions.computeIfAbsent(userId, k -> new ArrayDeque<>())
                    .add(new Transaction(userId, text, timeoutSeconds));
            if (userId.equals(loggedInUser)) {
                post(SdkInterface::announceTransaction);
            }
        });
    }

    /** The stored value of a property (a copy), or null if none was stored under that name. */
    public static byte[] getProperty(String name) {
        return onWorker(() -> {
            Property property = properties.get(name);
            return property != null ? property.value.clone() : null;
        });
    }

    /** Makes the server reachable or not, as a network would. */
    public static void setServerReachable(boolean reachable) {
        serverReachable = reachable;
    }

    /** Puts a hardware reader in range of this device. */
    public static void addHwDevice(String address) {
        WORKER.execute(() -> hwDevices.add(address));
    }

    /** Clears the server, this device and what the Java side registered. */
    public static void reset() {
        onWorker(() -> {
            logOut();
            waitingTransactions.clear();
            endSession();
            issuedCodes.clear();
            accounts.clear();
            properties.clear();
            nextDeviceId = 1;
            deviceUsers.clear();
            hwDevices.clear();
            connectedHwDevice = null;
            atcResynchronization = false;
            logForwarding = false;
            suspended = false;
            held.clear();
            serverReachable = true;
            cleanerClasses = null;
            return null;
        });
    }

    /**
     * Waits until the library has no step left to run now (a transaction's running timeout does not count).
     * Steps that the answered handlers start in turn are waited for too.
     */
    public static void awaitIdle() {
        if (Thread.currentThread() == worker) {
            return;
        }
        do {
            onWorker(() -> null);
        } while (hasDueStep());
    }

    private static boolean hasDueStep() {
        for (Runnable queued : WORKER.getQueue()) {
            if (!(queued instanceof RunnableScheduledFuture)
                    || ((RunnableScheduledFuture<?>) queued).getDelay(TimeUnit.NANOSECONDS) <= 0) {
                return true;
            }
        }
        return false;
    }
}
