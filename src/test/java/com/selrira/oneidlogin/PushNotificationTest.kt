/*
 * Checks the push path under Robolectric. A FirebaseMessagingService built in each test receives
 * RemoteMessages whose bundles carry the keys message and vbNummer, and the test reads back what
 * the NotificationManager shadow holds. A token handed to onNewToken is not checked straight away
 * but only after a later login, through the SDK property KS.pushNotificationToken. The third test
 * drives PropertyService alone with recording proxy implementations, showing that property writes
 * wait for the open request's listener callbacks. Each test builds its state through UserSteps on
 * a fresh AppHost that tearDown closes.
 */
package com.selrira.oneidlogin

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import com.selrira.oneidlogin.UserSteps.USER
import com.selrira.oneidlogin.UserSteps.proxy
import com.selrira.oneidlogin.UserSteps.shownFragment
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.activities.SplashActivity
import com.selrira.oneidlogin.activities.TransactionActivity
import com.selrira.oneidlogin.enum_.SelriraPropertyType
import com.selrira.oneidlogin.fragments.LoginFragment
import com.selrira.oneidlogin.fragments.MainFragment
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.listener.IPropertyListener
import com.selrira.oneidlogin.services.push.FirebaseMessagingService
import com.selrira.oneidlogin.services.selrira.PropertyService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A push message for a user who accepted the privacy terms shows a notification; a new token reaches the
 * server after the next login.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * A new host for each test instance; every UserSteps call and the notification lookup go
     * through it, and tearDown closes it.
     */
    private val host = AppHost()

    /**
     * A getter rather than a stored value, so each read asks the current app for the manager.
     */
    private val notifications: NotificationManager
        get() = host.app.getSystemService(NotificationManager::class.java)

    @After
    fun tearDown() = host.close()

    @Test
    fun pushShowsNotificationWithActionsAndNewTokenReachesServerAtNextLogin() {
        UserSteps.logIn(host, fingerprint = false) // a fingerprint reader; its use for login: no
        host.leaveAndReturn()
        // Back in the app after leaving it, the login screen is shown, which is the state in which
        // a push may post a notification.
        assertTrue(shownFragment(host) is LoginFragment)

        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // The token is only handed over here; the check that it was stored comes after the next
        // login.
        service.onNewToken("token-1")
        service.onMessageReceived(message("Neue Anmeldung am Portal", USER))

        // Posting creates the channel Transaktionen, which must have high importance.
        val channel = notifications.getNotificationChannel("Transaktionen")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        // The notification is read back under id 1.
        val notification = shadowOf(notifications).getNotification(1)
        assertEquals("Transaktionen", notification.channelId)
        assertEquals("Neue Transaktion", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Neue Anmeldung am Portal", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Tapping the body opens MainActivity while the SDK is running; the other case, tested
        // below, opens SplashActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        // Each action becomes a triple of title, target activity class and its shouldConfirm
        // extra, so order and content are compared in one assertion.
        val actions = notification.actions.map { action ->
            val intent = shadowOf(action.actionIntent).savedIntent
            Triple(action.title.toString(), intent.component!!.className, intent.getBooleanExtra("shouldConfirm", false))
        }
        // The first action confirms and the second refuses; both open TransactionActivity, and
        // only shouldConfirm tells them apart.
        assertEquals(listOf(
            Triple("Bestätigen", TransactionActivity::class.java.name, true),
            Triple("Ablehnen", TransactionActivity::class.java.name, false)), actions)

        UserSteps.login(host)
        assertTrue(shownFragment(host) is MainFragment)
        // The property holds bytes; decoded, it is the token from onNewToken with the prefix fcm:,
        // so token-1 becomes fcm:token-1.
        assertEquals("fcm:token-1", SdkInterface.getProperty("KS.pushNotificationToken")?.let { String(it) })
    }

    /**
     * A notification needs both keys, a user who accepted the privacy terms and no user being confirmed; its
     * actions need a usable fingerprint; its tap opens the start screen while the SDK is not initialised.
     */
    @Test
    fun notificationConditions() {
        // With its default arguments this login leaves no usable fingerprint, which is why the
        // later notification has no actions.
        UserSteps.logIn(host)
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(message("while logged in", USER))
        // While the user is logged in, a message posts nothing.
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        host.leaveAndReturn()
        // A bundle with only message, then one with only vbNummer: neither posts anything.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("message", "no user") }))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("vbNummer", USER) }))
        // M7654321 is a user who has not accepted the privacy terms, so this message is dropped as
        // well.
        service.onMessageReceived(message("privacy not accepted", "M7654321"))
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        service.onMessageReceived(message("without fingerprint", USER))
        // Each message is posted under id 1, so a later post under the same id replaces this one.
        val plain = shadowOf(notifications).getNotification(1)
        assertTrue(plain.actions.isNullOrEmpty())
        assertEquals(MainActivity::class.java.name, shadowOf(plain.contentIntent).savedIntent.component!!.className)

        // offline, leaving the app ends the SDK session and its new start fails
        SdkInterface.setServerReachable(false)
        host.leaveAndReturn()
        service.onMessageReceived(message("SDK not initialised", USER))
        // Same id 1 as before, so the newest message's text has replaced the earlier notification.
        val notification = shadowOf(notifications).getNotification(1)
        assertEquals("SDK not initialised", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Without an initialised SDK the tap target is SplashActivity instead of MainActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    /** PropertyService sends one request at a time, in order; each answer sends the next one. */
    @Test
    fun propertyRequestsAreQueued() {
        // Collects the listeners PropertyService registers on the event service and drops those it
        // removes, so the test can fire the request callbacks itself and see when none is left.
        val listeners = ArrayList<IPropertyListener>()
        val eventService = proxy<IEventService> { name, args ->
            when (name) {
                "registerListener" -> listeners.add(args[0] as IPropertyListener)
                "removeListener" -> listeners.remove(args[0])
            }
        }
        // Records each SDK call in order: opening a request as request, a write as key=value with
        // the bytes decoded.
        val calls = ArrayList<String>()
        val sdk = proxy<AstSdk> { name, args ->
            when (name) {
                "doSetPropertyRequest" -> calls.add("request")
                "doSetProperty" -> calls.add("${args[1]}=${String(args[2] as ByteArray)}")
            }
        }
        // PropertyService is built directly on the two proxies; no app or host is involved.
        val service = PropertyService(eventService, sdk)

        service.setProperty(SelriraPropertyType.PUSH_TOKEN, "fcm:a")
        service.setProperty(SelriraPropertyType.DEVICE_NAME, "phone")
        // Two writes, yet only one request: the second waits until the first is done.
        assertEquals(listOf("request"), calls)
        // Opening the request sends the first queued write, the push token under its key
        // KS.pushNotificationToken.
        listeners.single().onPropertyRequestOpened()
        assertEquals(listOf("request", "KS.pushNotificationToken=fcm:a"), calls)

        // Ending one request and opening the next sends the second write, so calls now reads
        // request, the token, request, KS.deviceName=phone.
        listeners.single().onPropertyRequestEnd()
        listeners.single().onPropertyRequestOpened()
        assertEquals(listOf("request", "KS.pushNotificationToken=fcm:a", "request", "KS.deviceName=phone"), calls)
        listeners.single().onPropertyRequestEnd()
        // Once the queue runs empty at the last end, the service removes its listener.
        assertTrue(listeners.isEmpty())

        // A write after that starts a fresh request at once and registers a listener again.
        service.setProperty(SelriraPropertyType.PUSH_TOKEN, "fcm:b")
        assertEquals("request", calls.last())
        assertFalse(listeners.isEmpty())
    }

    /**
     * Builds the two-key bundle a full push message carries: the text under message and the user
     * under vbNummer.
     */
    private fun message(text: String, userId: String) =
        RemoteMessage(Bundle().apply { putString("message", text); putString("vbNummer", userId) })
}
