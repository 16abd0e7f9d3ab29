package com.selrira.oneidlogin.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.selrira.oneidlogin.BR
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.databinding.LoginFragmentBinding
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.enum_.TrackingAction
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.ISecurityService
import com.selrira.oneidlogin.interfaces.ITrackingService
import com.selrira.oneidlogin.interfaces.selrira.ISelriraStateListener
import com.selrira.oneidlogin.manager.SelriraManager
import com.selrira.oneidlogin.util.MessageDialogHelper
import javax.inject.Inject

/**
 * Login of one of the users activated on this device, with the PIN or a fingerprint.
 */
class LoginFragment : BaseFragment(), ISelriraStateListener {

    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

    @Inject
    lateinit var selriraManager: SelriraManager

    @Inject
    lateinit var applicationService: IApplicationService

    @Inject
    lateinit var trackingService: ITrackingService

    @Inject
    lateinit var securityService: ISecurityService

    /**
     * Created with the view and cleared in onDestroyView, so a state change without a view updates
     * nothing.
     */
    private var loginObserver: LoginObserver? = null

    /**
     * Cancels a running fingerprint request; set while one may be open.
     */
    private var cancelFingerprint: (() -> Unit)? = null

    override fun injectFragment(component: AppComponent) {
        component.inject(this)
    }

    override fun getFragmentTitle(): String {
        return getString(R.string.login_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<LoginFragmentBinding>(inflater, R.layout.login_fragment, container, false)
        // A new observer for each view. It reads the activated users when it is built, so the
        // first binding already shows them.
        val observer = LoginObserver(selriraManager, this, applicationService, trackingService, securityService)
        loginObserver = observer
        binding.observer = observer
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Registering reports the current state at once, so the user list is fresh on every return.
        selriraManager.registerSelriraStateListener(this)
    }

    override fun onPause() {
        // Paired with the registration in onResume, so a paused fragment receives no state
        // changes.
        hideKeyboard()
        selriraManager.removeSelriraStateListener(this)
        super.onPause()
    }

    override fun onDestroyView() {
        // An open fingerprint request ends with the view. Clearing the handle keeps the cancel
        // from running a second time.
        cancelFingerprint?.invoke()
        cancelFingerprint = null
        loginObserver = null
        super.onDestroyView()
    }

    /**
     * Each opened session brings the list of activated users, e.g. after an activation.
     */
    override fun onSelriraStateChanged(selriraState: SelriraState) {
        // Null between onDestroyView and the next onCreateView, and the change is then skipped.
        loginObserver?.updateActivatedUsers()
    }

    /**
     * Asks for the fingerprint; its result logs [userId] in with the PIN saved for the fingerprint.
     */
    fun startFingerprintLogin(userId: String) {
        // The returned cancel function is kept so onDestroyView can end the request.
        cancelFingerprint = securityService.requestPinWithFingerprintDialog(userId, requireContext(),
                LoginFingerprintCancellationSignal(this, userId))
    }

    /**
     * Called when a login succeeded: the login screen is popped, and the main screen's state check
     * leads on to the confirmation state (privacy acceptance first, if due). Every "login" entry on
     * top goes: a logout's state changes can each have pushed a login screen before the first one
     * was shown.
     */
    fun onLoginSucceeded() {
        // The login result can arrive off the UI thread. The pop waits for the UI thread and runs
        // only while the fragment is added; it is skipped when there is no activity at all.
        activity?.runOnUiThread {
            if (isAdded) {
                fragmentManager?.popBackStack("login", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    class LoginObserver(private val selriraManager: SelriraManager,
                        private val fragment: LoginFragment,
                        private val applicationService: IApplicationService,
                        private val trackingService: ITrackingService,
                        private val securityService: ISecurityService) : BaseObservable() {

        @get:Bindable
        var activatedUsers: List<String> = emptyList()
            /**
             * Set only in updateActivatedUsers, which sends the notification for it itself.
             */
            private set

        @get:Bindable
        var selectedUserPosition: Int = 0
            set(value) {
                field = value
                // The selected user decides the fingerprint icon and the login button as well.
                notifyPropertyChanged(BR.selectedUserPosition)
                notifyPropertyChanged(BR.selectedUser)
                notifyPropertyChanged(BR.isFingerprintAvailable)
                notifyPropertyChanged(BR.loginButtonIsEnabled)
            }

        /**
         * Null when no user is activated, or when the position lies outside the list.
         */
        @get:Bindable
        val selectedUser: String?
            get() = activatedUsers.getOrNull(selectedUserPosition)

        @get:Bindable
        var securityPin: String = ""
            set(value) {
                field = value
                notifyPropertyChanged(BR.securityPin)
                notifyPropertyChanged(BR.loginButtonIsEnabled)
            }

        init {
            // Fills the list and the preselection before the observer is bound.
            updateActivatedUsers()
        }

        /**
         * Reads the activated users again. The selected user stays selected; otherwise the user of
         * the last login or activation is preselected, or the first one.
         */
        fun updateActivatedUsers() {
            val users = selriraManager.getAllActivatedUsers()
            // An unchanged list keeps the selection as it is and triggers no rebinding. An empty
            // result on the first read also ends here, so the position stays 0 and no user is
            // selected.
            if (users == activatedUsers) return
            // Taken before the list is replaced, so the selection follows the user's name, not the
            // position.
            val previousUser = selectedUser ?: applicationService.currentUser
            activatedUsers = users
            notifyPropertyChanged(BR.activatedUsers)
            // indexOf gives -1 for a user that is gone, and coercing it to 0 selects the first
            // user. For example, with a selected and the new list [b, c], b is selected.
            selectedUserPosition = users.indexOf(previousUser).coerceAtLeast(0)
        }

        /**
         * The fingerprint can be used when the device has a reader with an enrolled fingerprint and
         * the selected user chose it and has a PIN saved for it.
         */
        @Bindable
        fun getIsFingerprintAvailable(): Boolean {
            // Without a selected user, the fingerprint button is off.
            val userId = selectedUser ?: return false
            return securityService.isFingerprintAvailable() && securityService.hasEnrolledFingerprints()
                    && securityService.getUseFingerPrint(userId) && securityService.hasPasswordForFingerprint(userId)
        }

        @Bindable
        fun getLoginButtonIsEnabled(): Boolean {
            // A user must be selected and the PIN have at least 6 characters, as at the activation.
            return selectedUser != null && securityPin.length >= 6
        }

        fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Done on the keyboard always consumes the event and hides the keyboard. The login
            // starts only when the button would be enabled, so a short PIN is never sent.
            return if (actionId == EditorInfo.IME_ACTION_DONE) {
                fragment.hideKeyboard()
                if (getLoginButtonIsEnabled()) {
                    onClickLogin(v)
                }
                true
            } else {
                false
            }
        }

        fun onClickLogin(view: View) {
            fragment.hideKeyboard()
            // Nothing happens without a selected user.
            val userId = selectedUser ?: return
            // Copied before the field is emptied below.
            val pin = securityPin
            // The PIN field is emptied for another try; a wrong PIN is answered by the SDK's alert
            // with the tries left.
            securityPin = ""
            // Tracked for every attempt, before its result is known.
            trackingService.trackEvent(TrackingAction.LOGIN, fragment.getString(R.string.tracking_label_button))
            // Only a success leaves the screen. After a failure the emptied PIN field stays.
            selriraManager.login(userId, pin) { success ->
                if (success) {
                    fragment.onLoginSucceeded()
                }
            }
        }

        fun onClickFingerprint(view: View) {
            val userId = selectedUser ?: return
            // Checked again at click time, because the reader state and the saved PIN are read
            // anew on each call.
            if (!getIsFingerprintAvailable()) return
            fragment.hideKeyboard()
            fragment.startFingerprintLogin(userId)
        }

        fun onClickActivateUser(view: View) {
            fragment.hideKeyboard()
            // Does nothing when the host activity is not MainActivity.
            fragment.mainActivity?.showActivation()
        }

        fun onClickHelp(view: View) {
            val title = fragment.getString(R.string.login_pin_help_title)
            val message = fragment.getString(R.string.login_pin_help_message)
            MessageDialogHelper.showInfoDialog(title, message)
        }
    }
}
