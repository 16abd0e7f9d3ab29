/*
 * Runs the app's login flow on top of injected services. It derives a state from whether the
 * services are initialized, the in-memory list of activated users and the current user, and then
 * runs activation, login, PIN change, logout and transaction confirmation against those services.
 * Each long call shows a loader, runs on a background thread via doAsync, and dismisses the loader
 * in the service callback. The manager registers itself with the event service when it is built,
 * so an opened session sets the activated users and a closed session triggers logout.
 */
package com.selrira.oneidlogin.manager

import android.util.Log

import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.application.Application
import com.selrira.oneidlogin.enum_.SelriraPropertyType
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.enum_.TrackingAction
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.ITrackingService
import com.selrira.oneidlogin.interfaces.selrira.IActivationService
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.IInitializationService
import com.selrira.oneidlogin.interfaces.selrira.ISelriraStateListener
import com.selrira.oneidlogin.interfaces.selrira.ILoginService
import com.selrira.oneidlogin.interfaces.selrira.IPropertyService
import com.selrira.oneidlogin.interfaces.selrira.ITransactionListener
import com.selrira.oneidlogin.interfaces.selrira.ITransactionService
import com.selrira.oneidlogin.interfaces.selrira.listener.ISessionListener
import com.selrira.oneidlogin.model.Transaction
import com.selrira.oneidlogin.util.MessageDialogHelper

import javax.inject.Singleton

import org.jetbrains.anko.doAsync

@Singleton
class SelriraManager(
    private val initializationService: IInitializationService,
    internal val activationService: IActivationService,
    internal val loginService: ILoginService,
    internal val applicationService: IApplicationService,
    internal val transactionService: ITransactionService,
    private val eventService: IEventService,
    private val trackingService: ITrackingService,
    private val propertyService: IPropertyService
) : ISessionListener {

    /**
     * Set only after a successful login whose returned id matches the requested id, and cleared by
     * logout. While it is non-empty, selriraState reports CONFIRMATION.
     */
    private var currentUser: String? = null
    /**
     * Replaced as a whole by onSessionOpened. login refuses any userId that is not in this list.
     */
    private var activatedUsers: List<String> = listOf()
    private val selriraStateListeners = ArrayList<ISelriraStateListener>()

    /**
     * Registering in the initializer means session events can reach this manager from construction
     * on.
     */
    init {
        eventService.registerListener(this)
    }

    /**
     * The checks run in priority order, so an uninitialized service wins over everything else. For
     * example, if initialization is done, currentUser is null and activatedUsers is ["u1"], the
     * result is LOGIN. With an empty list the result is ACTIVATION.
     */
    val selriraState: SelriraState get() {
        if (!initializationService.isInitialized()) {
            return SelriraState.INITIALIZATION
        } else if (!currentUser.isNullOrEmpty()) {
            return SelriraState.CONFIRMATION
        } else if (getAllActivatedUsers().isNotEmpty()) {
            return SelriraState.LOGIN
        }
        return SelriraState.ACTIVATION
    }

    /**
     * If the service is already initialized, the callback runs at once with true on the caller's
     * thread, and initializeSelrira is not called.
     */
    fun initialize(callback: (success: Boolean) -> Unit) {
        if (initializationService.isInitialized()) {
            callback(true)
        } else {
            initializationService.initializeSelrira(callback)
        }
    }

    internal fun updateFirebaseToken() {
        val firebaseToken = applicationService.getFirebaseToken()
        // A null or empty token returns early, so setProperty only ever receives a non-empty
        // token.
        if (firebaseToken.isNullOrEmpty()) {
            return
        }
        propertyService.setProperty(SelriraPropertyType.PUSH_TOKEN, firebaseToken)
    }

    fun activateUser(
        userId: String,
        activationNumber: String,
        securityPin: String,
        callback: (success: Boolean) -> Unit
    ) {
        MessageDialogHelper.showLoader()
        doAsync {
            activationService.activateUser(userId, activationNumber, securityPin, { success ->
                if (success) {
                    // Only applicationService learns the user here. This manager's currentUser
                    // stays unset, so activation alone never moves selriraState to CONFIRMATION.
                    applicationService.currentUser = userId
                }
                MessageDialogHelper.dismissLoader()

                callback(success)
            })
        }
    }

    fun getAllActivatedUsers(): List<String> {
        return this.activatedUsers
    }

    fun login(userId: String, securityPin: String, callback: (success: Boolean) -> Unit) {
        // An unknown user triggers a full logout, and the method returns without ever calling the
        // callback.
        if (!getAllActivatedUsers().contains(userId)) {
            logout()
            return
        }
        MessageDialogHelper.showLoader()
        doAsync {
            loginService.login(userId, securityPin, { success, loggedInUserId ->
                if (loggedInUserId == userId && success) {
                    this@SelriraManager.currentUser = loggedInUserId
                    applicationService.currentUser = loggedInUserId
                    callback(success)

                    // The analytics question runs after the caller's callback. It appears only if
                    // this user has no stored answer yet.
                    checkAnalytics(userId)
                    // While a transaction is active, the push token update is skipped here.
                    // performTransaction does it instead once that transaction finishes.
                    if (!transactionService.hasActiveTransaction()) {
                        updateFirebaseToken()
                    }
                } else {
                    callback(false)
                }
                MessageDialogHelper.dismissLoader()
            })
        }
    }

    fun logout() {
        Log.d("SelriraManager", "logout - currentState $selriraState, currentUser $currentUser")
        // Other dialogs are dismissed before the loader is shown, so the loader is not closed by
        // that dismissal.
        MessageDialogHelper.dismissAllDialogs()
        MessageDialogHelper.showLoader()
        doAsync {
            // The user is cleared before deinitializing and notifying, so listeners no longer see
            // CONFIRMATION. The loader is dismissed after reinitializing, whether or not that
            // succeeded.
            currentUser = null

            initializationService.deinitializeSelrira()
            notifySelriraStateListeners()
            initialize {
                MessageDialogHelper.dismissLoader()
            }
        }
    }

    private fun notifySelriraStateListeners() {
        Log.d("SelriraManager", "notifySelriraStateListeners - currentState $selriraState, currentUser $currentUser")
        // Iterates over a copy so a listener that registers or removes itself inside
        // onSelriraStateChanged does not change the list being looped over. The state is read again
        // for each listener.
        selriraStateListeners.toMutableList().forEach { it.onSelriraStateChanged(selriraState) }
    }

    fun changePin(currentPin: String, securityPin: String, callback: (success: Boolean) -> Unit) {
        // CONFIRMATION implies currentUser is non-null and non-empty, which is what makes the !!
        // below hold.
        if (selriraState != SelriraState.CONFIRMATION) {
            callback(false)
            return
        }
        MessageDialogHelper.showLoader()
        doAsync {
            loginService.changePin(currentUser!!, currentPin, securityPin, { success ->
                MessageDialogHelper.dismissLoader()
                callback(success)
            })
        }
    }

    internal fun checkAnalytics(userId: String) {
        // A null value means the user has never answered. The answer from the question dialog is
        // then saved through setAnalyticsEnabled.
        if (applicationService.getAnalyticsEnabled(userId) == null) {
            val title = Application.currentActivity!!.getString(R.string.analytics_message_dialog_title)
            val message = Application.currentActivity!!.getString(R.string.analytics_message_dialog_text)

            MessageDialogHelper.showQuestionDialog(title, message) { answer ->
                applicationService.setAnalyticsEnabled(userId, answer)
                if (answer && Application.currentActivity != null) {
                    // The event label is the number of activated users as text; for example, two
                    // activated users send "2".
                    trackingService.trackEvent(TrackingAction.ACTIVATE_ACCOUNT, "${activatedUsers.size}")
                }
            }
        }
    }

    fun registerTransactionListener(transactionListener: ITransactionListener) {
        transactionService.registerTransactionListener(transactionListener)
    }

    fun removeTransactionListener(transactionListener: ITransactionListener) {
        transactionService.removeTransactionListener(transactionListener)
    }

    fun confirmTransaction(transaction: Transaction) {
        Log.d("SelriraManager", "confirmTransaction")
        performTransaction(transaction, true)
    }


    fun cancelTransaction(transaction: Transaction) {
        Log.d("SelriraManager", "cancelTransaction")
        performTransaction(transaction, false)
    }

    /**
     * A one-off listener is registered before confirming or cancelling, so the finished event is
     * heard by the time the service reports it.
     */
    private fun performTransaction(transaction: Transaction, confirm: Boolean) {
        MessageDialogHelper.showLoader()
        doAsync {
            transactionService.registerTransactionListener(object : ITransactionListener {
                override fun transactionReceived(receivedTransaction: Transaction) {
                    // nothing to do here
                }

                override fun transactionFinished(finishedTransaction: Transaction, success: Boolean) {
                    // The listener matches by payload and ignores other finished transactions.
                    // Only its own transaction removes the listener, dismisses the loader and
                    // refreshes the push token that login deferred.
                    if (transaction.payload != finishedTransaction.payload) return

                    transactionService.removeTransactionListener(this)
                    MessageDialogHelper.dismissLoader()

                    updateFirebaseToken()
                }
            })
            if (confirm) {
                transactionService.confirmTransaction(transaction)

            } else {
                transactionService.cancelTransaction(transaction)
            }
        }

    }

    /**
     * The session supplies the activated user list. It is kept only in memory, so selriraState
     * can return LOGIN only after a session has opened.
     */
    override fun onSessionOpened(activatedUsers: List<String>) {
        Log.d("SelriraManager", "onSessionOpened with Users: $activatedUsers")
        this.activatedUsers = activatedUsers
        notifySelriraStateListeners()
    }

    /**
     * A closed session runs the same full logout as a manual one.
     */
    override fun onSessionClosed() {
        logout()
    }

    fun removeSelriraStateListener(listener: ISelriraStateListener) {
        selriraStateListeners.remove(listener)
    }

    /**
     * A duplicate registration is ignored and gets no second notification. A new listener is told
     * the current state at once.
     */
    fun registerSelriraStateListener(listener: ISelriraStateListener) {
        if (selriraStateListeners.contains(listener)) {
            return
        }

        selriraStateListeners.add(listener)
        listener.onSelriraStateChanged(selriraState)
    }

}
