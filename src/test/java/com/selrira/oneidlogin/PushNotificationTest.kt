package com.selrira.oneidlogin

import android.Manifest
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.google.firebase.messaging.RemoteMessage
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowFingerprintManager
import java.lang.reflect.Proxy

/**
 * Job 8: a push message for a user who accepted the privacy terms shows a notification; a new token reaches the
 * server after the next login.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private val host = AppHost()

    private val notifications: NotificationManager
        get() = host.app.getSystemService(NotificationManager::class.java)

    @After
    fun tearDown() = host.close()

    @Test
    fun pushShowsNotificationWithActionsAndNewTokenReachesServerAtNextLogin() {
        logIn(fingerprint = true)
        host.leaveAndReturn()
        assertTrue(shownFragment() is LoginFragment)

        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-1")
        service.onMessageReceived(message("Neue Anmeldung am Portal", USER))

        val channel = notifications.getNotificationChannel("Transaktionen")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        val notification = shadowOf(notifications).getNotification(1)
        assertEquals("Transaktionen", notification.channelId)
        assertEquals("Neue Transaktion", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Neue Anmeldung am Portal", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        val actions = notification.actions.map { action ->
            val intent = shadowOf(action.actionIntent).savedIntent
            Triple(action.title.toString(), intent.component!!.className, intent.getBooleanExtra("shouldConfirm", false))
        }
        assertEquals(listOf(
            Triple("Bestätigen", TransactionActivity::class.java.name, true),
            Triple("Ablehnen", TransactionActivity::class.java.name, false)), actions)

        logInAgain()
        assertEquals("fcm:token-1", SdkInterface.getProperty("KS.pushNotificationToken")?.let { String(it) })
    }

    /**
     * A notification needs both keys, a user who accepted the privacy terms and no user being confirmed; its
     * actions need a usable fingerprint; its tap opens the start screen while the SDK is not initialised.
     */
    @Test
    fun notificationConditions() {
        logIn()
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(message("while logged in", USER))
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        host.leaveAndReturn()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("message", "no user") }))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("vbNummer", USER) }))
        service.onMessageReceived(message("privacy not accepted", "M7654321"))
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        service.onMessageReceived(message("without fingerprint", USER))
        val plain = shadowOf(notifications).getNotification(1)
        assertTrue(plain.actions.isNullOrEmpty())
        assertEquals(MainActivity::class.java.name, shadowOf(plain.contentIntent).savedIntent.component!!.className)

        // offline, leaving the app ends the SDK session and its new start fails
        SdkInterface.setServerReachable(false)
        host.leaveAndReturn()
        service.onMessageReceived(message("SDK not initialised", USER))
        val notification = shadowOf(notifications).getNotification(1)
        assertEquals("SDK not initialised", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    /** PropertyService sends one request at a time, in order; each answer sends the next one. */
    @Test
    fun propertyRequestsAreQueued() {
        val listeners = ArrayList<IPropertyListener>()
        val eventService = proxy<IEventService> { name, args ->
            when (name) {
                "registerListener" -> listeners.add(args[0] as IPropertyListener)
                "removeListener" -> listeners.remove(args[0])
            }
        }
        val calls = ArrayList<String>()
        val sdk = proxy<AstSdk> { name, args ->
            when (name) {
                "doSetPropertyRequest" -> calls.add("request")
                "doSetProperty" -> calls.add("${args[1]}=${String(args[2] as ByteArray)}")
            }
        }
        val service = PropertyService(eventService, sdk)

        service.setProperty(SelriraPropertyType.PUSH_TOKEN, "fcm:a")
        service.setProperty(SelriraPropertyType.DEVICE_NAME, "phone")
        assertEquals(listOf("request"), calls)
        listeners.single().onPropertyRequestOpened()
        assertEquals(listOf("request", "KS.pushNotificationToken=fcm:a"), calls)

        listeners.single().onPropertyRequestEnd()
        listeners.single().onPropertyRequestOpened()
        assertEquals(listOf("request", "KS.pushNotificationToken=fcm:a", "request", "KS.deviceName=phone"), calls)
        listeners.single().onPropertyRequestEnd()
        assertTrue(listeners.isEmpty())

        service.setProperty(SelriraPropertyType.PUSH_TOKEN, "fcm:b")
        assertEquals("request", calls.last())
        assertFalse(listeners.isEmpty())
    }

    // --- the way in: activation and login through the app's forms, privacy accepted -------------------------

    private fun logIn(fingerprint: Boolean = false) {
        if (fingerprint) installFingerprintReader()
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        SdkInterface.issueActivationCode(USER, CODE)
        host.launch()
        type(R.id.activation_user_id, USER)
        type(R.id.activation_activation_number, CODE)
        type(R.id.activation_pin, PIN)
        type(R.id.activation_password_repeation, PIN)
        host.activity.findViewById<View>(R.id.activation_activate_button).performClick()
        host.settle()
        if (fingerprint) answer(false) // fingerprint for login: no
        type(R.id.login_pin, PIN)
        host.activity.findViewById<View>(R.id.login_button).performClick()
        host.settle()
        answer(true) // analytics may be sent
        host.activity.findViewById<View>(R.id.privacy_activity_button).performClick()
        host.settle()
        assertTrue(shownFragment() is MainFragment)
    }

    private fun logInAgain() {
        type(R.id.login_pin, PIN)
        host.activity.findViewById<View>(R.id.login_button).performClick()
        host.settle()
        assertTrue(shownFragment() is MainFragment)
    }

    private fun answer(yes: Boolean) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
            .getButton(if (yes) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        host.settle()
    }

    private fun installFingerprintReader() {
        shadowOf(host.app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(host.app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
    }

    private fun type(id: Int, text: String) = host.activity.findViewById<EditText>(id).setText(text)

    private fun shownFragment() =
        (host.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    private fun message(text: String, userId: String) =
        RemoteMessage(Bundle().apply { putString("message", text); putString("vbNummer", userId) })

    private inline fun <reified T> proxy(crossinline call: (String, Array<Any?>) -> Unit): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            call(method.name, args ?: emptyArray())
            null
        } as T

    companion object {
        const val USER = "M1234567"
        const val CODE = "12345678"
        const val PIN = "246810"
    }
}
