/*
 * Carries out a confirm-or-deny answer to a pending transaction without user choice. It reads a
 * user id, a confirm flag and a notification id from the launching intent, asks for the PIN, logs
 * in and then answers every transaction the manager delivers. Control moves through nested
 * callbacks: the PIN result gates login, and a successful login registers a transaction listener.
 * When the matching transaction finishes, that listener is swapped for a state listener before
 * logout, and the next state change cancels the notification and closes the screen. A failed PIN
 * or login closes the screen early.
 */
package com.selrira.oneidlogin.activities

import android.app.NotificationManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.application.Application
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.enum_.TrackingAction
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.ISecurityService
import com.selrira.oneidlogin.interfaces.ITrackingService
import com.selrira.oneidlogin.interfaces.selrira.ISelriraStateListener
import com.selrira.oneidlogin.interfaces.selrira.ITransactionListener
import com.selrira.oneidlogin.manager.SelriraManager
import com.selrira.oneidlogin.model.Transaction
import javax.inject.Inject
import org.jetbrains.anko.doAsync

class TransactionActivity : InjectableActivity() {

    @Inject lateinit var selriraManager: SelriraManager
    @Inject lateinit var securityService: ISecurityService
    @Inject lateinit var trackingService: ITrackingService
    @Inject lateinit var notificationManager: NotificationManager

    /**
     * Overlay shown from creation until the flow ends.
     */
    private lateinit var transactionLoader: View

    /** Registered with the manager once the login succeeded; removed when this screen is destroyed. */
    private var transactionListener: ITransactionListener? = null

    override fun injectActivity(component: AppComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only one screen is kept in Application.currentActivity, so the previous one is finished
        // before this one takes its place.
        Application.currentActivity?.finish()
        Application.currentActivity = this

        setContentView(R.layout.confirm_activity)

        transactionLoader = findViewById(R.id.transaction_loader)

        val userId = intent.getStringExtra("userId")
        val shouldConfirm = intent.getBooleanExtra("shouldConfirm", false)
        val notificationId = intent.getIntExtra("notificationId", -1)

        Log.d("TransactionActivity", "onCreate - userId $userId, shouldConfirm $shouldConfirm")
        runOnUiThread { showLoader() }

        // The initialization result is only logged, and the PIN request below starts without
        // waiting for it.
        selriraManager.initialize { initialized -> Log.d("TransactionActivity", "initialized: $initialized") }

        // A missing userId extra throws here and aborts creation.
        securityService.requestPinWithFingerprintDialog(
                userId ?: throw NullPointerException(),
                this@TransactionActivity
        ) { success, pin ->
            Log.d("TransactionActivity", "requestPinWithFingerprintDialog finished: $success")
            // A cancelled dialog or an empty PIN ends the flow; finishAffinity also closes the
            // activities below this one in the task.
            if (!success || pin.isNullOrEmpty()) {
                finishAffinity()
                return@requestPinWithFingerprintDialog
            }

            trackingService.trackEvent(TrackingAction.LOGIN, getString(R.string.tracking_label_biometric))
            selriraManager.login(userId, pin) { loggedIn ->
                Log.d("TransactionActivity", "login finished: $loggedIn")
                if (!loggedIn) {
                    finish()
                    return@login
                }

                selriraManager.registerTransactionListener(object : ITransactionListener {
                    // Kept so that transactionFinished can tell whether a finished transaction is
                    // the one this listener answered.
                    var transaction: Transaction? = null
                    override fun transactionReceived(receivedTransaction: Transaction) {
                        Log.d("TransactionActivity", "transaction received: $receivedTransaction")
                        this.transaction = receivedTransaction
                        // Runs the confirm or cancel call on a background thread. For example,
                        // shouldConfirm true tracks ACCEPT_TRANSACTION and calls
                        // confirmTransaction, while false tracks DENY_TRANSACTION and calls
                        // cancelTransaction.
                        doAsync {
                            if (shouldConfirm) {
                                trackingService.trackEvent(TrackingAction.ACCEPT_TRANSACTION, getString(R.string.tracking_label_push_notification))
                                selriraManager.confirmTransaction(transaction!!)
                            } else {
                                trackingService.trackEvent(TrackingAction.DENY_TRANSACTION, getString(R.string.tracking_label_push_notification))
                                selriraManager.cancelTransaction(transaction!!)
                            }
                        }
                    }
                    override fun transactionFinished(finishedTransaction: Transaction, success: Boolean) {
                        Log.d("TransactionActivity", "transaction finished: $success")
                        // Transactions are matched by payload. If nothing was received yet, the
                        // stored transaction is null and the finished one is skipped, unless its
                        // payload is null too.
                        if (this.transaction?.payload != finishedTransaction.payload) {
                            // ignore finished transactions other than the one received by this listener
                            return
                        }
                        selriraManager.removeTransactionListener(this)
                        // Registered before logout so that a state change following logout is not
                        // missed. The first change, whatever its value, unregisters the listener
                        // and ends the screen.
                        selriraManager.registerSelriraStateListener(object : ISelriraStateListener {
                            override fun onSelriraStateChanged(selriraState: SelriraState) {
                                Log.d("TransactionActivity", "selriraState changed: $selriraState")
                                selriraManager.removeSelriraStateListener(this)
                                notificationManager.cancel(notificationId)
                                // The callback thread is not known, so view changes and finish are
                                // posted to the UI thread.
                                runOnUiThread { hideLoader(); finish() }
                            }
                        })

                        selriraManager.logout()
                    }
                }.also { transactionListener = it })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops answering transactions if the screen is destroyed before the flow completes.
        transactionListener?.let { selriraManager.removeTransactionListener(it) }
    }

    private fun showLoader() {
        val imageView = findViewById<View>(R.id.loader_image) as? ImageView
        imageView?.let {
            val frameAnimation = imageView.drawable as AnimationDrawable
            // The drawable only redraws frames through its callback, so the view is attached
            // before the animation is restarted from its first frame.
            frameAnimation.callback = imageView
            frameAnimation.setVisible(true, true)
            frameAnimation.start()
        }
        transactionLoader.visibility = View.VISIBLE
    }

    internal fun hideLoader() {
        // INVISIBLE keeps the loader's layout space, so surrounding views do not move.
        transactionLoader.visibility = View.INVISIBLE
    }

}
