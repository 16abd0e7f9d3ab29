/*
 * Receives Firebase push traffic: new tokens go to applicationService, and incoming data messages
 * are filtered and turned into a single system notification. onCreate must inject the lateinit
 * fields before either callback runs. A message is dropped if it is null, arrives while
 * selriraManager is in CONFIRMATION, lacks the "message" or user entry, or the user has not
 * accepted privacy. Otherwise displayNotification builds a notification whose tap opens
 * MainActivity or SplashActivity, depending on state. When fingerprints are usable, it adds accept
 * and cancel actions that start TransactionActivity with extras.
 */
package com.selrira.oneidlogin.services.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.activities.SplashActivity
import com.selrira.oneidlogin.activities.TransactionActivity
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.injection.InjectionHelper
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.ISecurityService
import com.selrira.oneidlogin.manager.SelriraManager

import javax.inject.Inject

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService()
{
    /**
     * Fixed ID shared by cancel, notify and the TransactionActivity extras, so each new
     * notification replaces the previous one.
     */
    private val notificationId = 1
    private val USER_KEY = "vbNummer"
    private val PUSH_MESSAGE_KEY = "message"

    @Inject
    lateinit var selriraManager: SelriraManager
    @Inject
    lateinit var securityService: ISecurityService
    @Inject
    lateinit var notificationManager: NotificationManager
    @Inject
    lateinit var applicationService: IApplicationService

    override fun onCreate()
    {
        // The non-null assertion throws if no app component is returned; without injection any
        // later field access throws UninitializedPropertyAccessException.
        InjectionHelper.getAppComponent(applicationContext)!!.inject(this)
    }

    override fun onNewToken(token: String?)
    {
        Log.d("FireBase", "onNewToken: $token")
        // Null or empty tokens are ignored, so the stored token is never overwritten with an empty
        // value.
        if (token.isNullOrEmpty())
        {
            return
        }
        applicationService.setFirebaseToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?)
    {
        Log.d("FireBase", "onMessageReceived: ${remoteMessage}.")
        if (remoteMessage == null)
        {
            return
        }
        if (selriraManager.selriraState == SelriraState.CONFIRMATION)
        { // if we are currently in a transaction, we do not show any other notification
            return
        }
        if (!remoteMessage.data.containsKey(PUSH_MESSAGE_KEY))
        {
            return
        }
        val message = remoteMessage.data.getValue(PUSH_MESSAGE_KEY)
        if (!remoteMessage.data.containsKey(USER_KEY))
        { // only display the notification if a vb number is given
            return
        }
        val userId = remoteMessage.data.getValue(USER_KEY)
        // The old notification is removed before the privacy check, so it disappears even when the
        // new one is not shown.
        notificationManager.cancel(notificationId)
        val accepted = applicationService.getPrivacyAccepted(userId)
        // Only an explicit true result shows the notification.
        if (accepted == true)
        {
            displayNotification(message, userId)
        }
    }

    private fun displayNotification(message: String, userId: String)
    {
        val channelId = getString(R.string.notification_channel)
        //Setup notification channel for newer android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // On API 26 and above a notification is not shown unless its channel is registered, so
            // the channel is created before posting.
            val description = getString(R.string.notification_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(channelId, channelId, importance)
            notificationChannel.description = description
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val targetActivity = if (selriraManager.selriraState != SelriraState.INITIALIZATION)
            MainActivity::class.java
        else
            SplashActivity::class.java

        val redirectIntent = Intent(this, targetActivity)
        // Request code 0 with FLAG_UPDATE_CURRENT refreshes any existing PendingIntent for the
        // same target activity.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            redirectIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(this, channelId).setContentTitle(
            getString(
                R.string.notification_title_message
            )
        )
            .setSmallIcon(R.drawable.ic_push_notification).setContentText(message)
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pendingIntent)
        // The action buttons need a user ID plus fingerprint hardware with at least one enrolled
        // fingerprint; otherwise only the tap intent is attached.
        if (userId.isNotEmpty() && securityService.isFingerprintAvailable() && securityService.hasEnrolledFingerprints())
        {
            val acceptIntent = Intent(this, TransactionActivity::class.java)
            // Clearing the task starts TransactionActivity as the only activity in a fresh task.
            acceptIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            acceptIntent.putExtra("shouldConfirm", true)
            acceptIntent.putExtra("userId", userId)
            acceptIntent.putExtra("notificationId", notificationId)

            val cancelIntent = Intent(this, TransactionActivity::class.java)
            cancelIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            cancelIntent.putExtra("shouldConfirm", false)
            cancelIntent.putExtra("userId", userId)
            cancelIntent.putExtra("notificationId", notificationId)

            // Accept and cancel intents differ only in extras, which PendingIntent matching
            // ignores, so they need distinct request codes (1 here, 0 below). With equal codes,
            // FLAG_UPDATE_CURRENT would give both buttons the same extras.
            builder.addAction(
                R.drawable.ic_transaction_accept,
                getString(R.string.notification_confirm_transaction),
                PendingIntent.getActivity(
                    this, 1, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            builder.addAction(
                R.drawable.ic_transaction_deny,
                getString(R.string.notification_cancel_transaction),
                PendingIntent.getActivity(
                    this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        notificationManager.notify(notificationId, builder.build())
    }
}
