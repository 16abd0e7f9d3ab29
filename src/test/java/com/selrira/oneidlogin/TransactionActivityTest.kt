package com.selrira.oneidlogin

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricPrompt
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.activities.TransactionActivity
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.fragments.LoginFragment
import com.selrira.oneidlogin.fragments.MainFragment
import com.selrira.oneidlogin.services.push.FirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowFingerprintManager

/**
 * Job 9: a notification action confirms the waiting transaction with the fingerprint, without opening the app.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionActivityTest {

    private val host = AppHost()

    private val notifications: NotificationManager
        get() = host.app.getSystemService(NotificationManager::class.java)

    @After
    fun tearDown() = host.close()

    @Test
    fun acceptActionConfirmsWithFingerprintAndCloses() {
        val screen = tapNotificationAction(confirm = true)
        assertEquals(TransactionActivity::class.java, screen.javaClass)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()

        assertTrue(screen.isDestroyed)
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        assertNotEquals(SelriraState.CONFIRMATION, (screen as TransactionActivity).selriraManager.selriraState)
        val events = FirebaseAnalytics.getInstance(host.app).loggedEvents.takeLast(2)
            .map { event -> event.params!!.keySet().single() to event.params!!.getString(event.params!!.keySet().single()) }
        assertEquals(listOf("Login" to "biometric", "Akzeptieren" to "push_notification"), events)
    }

    @Test
    fun failedFingerprintClosesWithoutLogin() {
        val screen = tapNotificationAction(confirm = false)
        val eventsBefore = FirebaseAnalytics.getInstance(host.app).loggedEvents.size

        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked")
        host.settle()

        assertTrue(screen.isFinishing)
        assertEquals(eventsBefore, FirebaseAnalytics.getInstance(host.app).loggedEvents.size)
        assertNotEquals(SelriraState.CONFIRMATION, (screen as TransactionActivity).selriraManager.selriraState)
    }

    /**
     * The user logged in once (PIN saved for the fingerprint, privacy accepted) and left the app; a transaction
     * waits at the server, its push arrives and the user taps the notification's accept or deny action.
     */
    private fun tapNotificationAction(confirm: Boolean): Activity {
        installFingerprintReader()
        logIn()
        host.leaveAndReturn()
        assertTrue(shownFragment() is LoginFragment)
        SdkInterface.queueTransaction(USER, "Payment of 10 EUR", 60)
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("message", "Payment of 10 EUR")
            putString("vbNummer", USER)
        }))
        val action = shadowOf(notifications).getNotification(1).actions[if (confirm) 0 else 1]
        action.actionIntent.send()
        host.settle()
        return host.activity
    }

    // --- the way in: activation and login through the app's forms, privacy accepted -------------------------

    private fun logIn() {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.USE_BIOMETRIC)
        SdkInterface.issueActivationCode(USER, CODE)
        host.launch()
        type(R.id.activation_user_id, USER)
        type(R.id.activation_activation_number, CODE)
        type(R.id.activation_pin, PIN)
        type(R.id.activation_password_repeation, PIN)
        host.activity.findViewById<View>(R.id.activation_activate_button).performClick()
        host.settle()
        answer(true) // fingerprint for login: yes
        type(R.id.login_pin, PIN)
        host.activity.findViewById<View>(R.id.login_button).performClick()
        host.settle()
        answer(true) // analytics may be sent
        host.activity.findViewById<View>(R.id.privacy_activity_button).performClick()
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

    companion object {
        const val USER = "M1234567"
        const val CODE = "12345678"
        const val PIN = "246810"
    }
}
