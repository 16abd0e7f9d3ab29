/*
 * Tests the screen a notification action opens. tapNotificationAction brings the app to the login
 * screen with the fingerprint enabled, posts a push through FirebaseMessagingService and sends the
 * chosen action's PendingIntent, returning the activity then shown. Each test then ends the
 * ShadowBiometricPrompt session with success or an error and checks whether the screen closed, the
 * notification remained, analytics events were logged and which state the selriraManager holds.
 */
package com.selrira.oneidlogin

import android.app.Activity
import android.app.NotificationManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import com.selrira.oneidlogin.UserSteps.USER
import com.selrira.oneidlogin.UserSteps.shownFragment
import com.selrira.oneidlogin.activities.TransactionActivity
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.fragments.LoginFragment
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
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * A notification action confirms the waiting transaction with the fingerprint, without opening the app.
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
        // The action opens TransactionActivity directly, not the main screen.
        assertEquals(TransactionActivity::class.java, screen.javaClass)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()

        // A confirmed transaction closes the screen and removes the notification.
        assertTrue(screen.isDestroyed)
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        assertNotEquals(SelriraState.CONFIRMATION, (screen as TransactionActivity).selriraManager.selriraState)
        // Each of the last two events as its single parameter key paired with that key's value.
        val events = FirebaseAnalytics.getInstance(host.app).loggedEvents.takeLast(2)
            .map { event -> event.params!!.keySet().single() to event.params!!.getString(event.params!!.keySet().single()) }
        // The biometric login is logged first, then the acceptance from the notification.
        assertEquals(listOf("Login" to "biometric", "Akzeptieren" to "push_notification"), events)
    }

    @Test
    fun failedFingerprintClosesWithoutLogin() {
        val screen = tapNotificationAction(confirm = false)
        val eventsBefore = FirebaseAnalytics.getInstance(host.app).loggedEvents.size

        // A lockout error ends the fingerprint prompt without a login.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked")
        host.settle()

        assertTrue(screen.isFinishing)
        // No event was logged for the failed attempt.
        assertEquals(eventsBefore, FirebaseAnalytics.getInstance(host.app).loggedEvents.size)
        assertNotEquals(SelriraState.CONFIRMATION, (screen as TransactionActivity).selriraManager.selriraState)
    }

    @Test
    fun refusedLoginClosesTheScreen() {
        val screen = tapNotificationAction(confirm = true)
        // Set after the screen opened, so the fingerprint succeeds but the login that follows
        // fails.
        SdkInterface.setServerReachable(false)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()

        assertTrue(screen.isDestroyed)
        // The screen closes, but the notification stays.
        assertEquals(1, shadowOf(notifications).allNotifications.size)
    }

    /** The user leaves the screen after the login, before the transaction arrived: it answers no later one. */
    @Test
    fun leftScreenLeavesLaterTransactionsAlone() {
        // Deny action, and no transaction waits at the server when the screen opens.
        val screen = tapNotificationAction(confirm = false, waiting = false)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()
        screen.onBackPressed()
        host.settle()
        assertTrue(screen.isDestroyed)
        val eventsBefore = FirebaseAnalytics.getInstance(host.app).loggedEvents.size

        // A transaction queued only after the screen is gone.
        SdkInterface.queueTransaction(USER, "Payment of 10 EUR", 60)
        host.settle()

        assertEquals(eventsBefore, FirebaseAnalytics.getInstance(host.app).loggedEvents.size)
        // No event and the state remains CONFIRMATION: the closed screen did not answer the new
        // transaction.
        assertEquals(SelriraState.CONFIRMATION, (screen as TransactionActivity).selriraManager.selriraState)
    }

    /**
     * The user logged in once (PIN saved for the fingerprint, privacy accepted) and left the app; a transaction
     * waits at the server (unless [waiting] is false), its push arrives and the user taps the notification's
     * accept or deny action.
     */
    private fun tapNotificationAction(confirm: Boolean, waiting: Boolean = true): Activity {
        // Fingerprint enabled, so the notification carries its two actions.
        UserSteps.logIn(host, fingerprint = true)
        host.leaveAndReturn()
        assertTrue(shownFragment(host) is LoginFragment)
        // The transaction has to wait at the server before the push arrives.
        if (waiting) SdkInterface.queueTransaction(USER, "Payment of 10 EUR", 60)
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("message", "Payment of 10 EUR")
            putString("vbNummer", USER)
        }))
        // Action 0 confirms and action 1 refuses, the order PushNotificationTest checks.
        val action = shadowOf(notifications).getNotification(1).actions[if (confirm) 0 else 1]
        action.actionIntent.send()
        host.settle()
        // The activity the action's intent brought up.
        return host.activity
    }
}
