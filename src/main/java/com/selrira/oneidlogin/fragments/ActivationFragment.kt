/*
 * Presents the account activation form through data binding and, after a successful activation,
 * may offer fingerprint login. onCreateView attaches an ActivationObserver that holds the four
 * inputs, recomputes validity and button state whenever one changes, and calls
 * SelriraManager.activateUser on submit. When activation succeeds and fingerprints are enrolled,
 * the user is asked whether to use them, and a yes leads to a runtime permission request whose
 * outcome is stored through ISecurityService. Every branch after a successful activation ends in
 * closeView.
 */
package com.selrira.oneidlogin.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import com.selrira.oneidlogin.BR
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.databinding.ActivationFragmentBinding
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.ISecurityService
import com.selrira.oneidlogin.manager.SelriraManager
import com.selrira.oneidlogin.util.MessageDialogHelper
import javax.inject.Inject

class ActivationFragment : BaseFragment() {

    /**
     * Pending permission callbacks; a callback's position in this list is the request code given
     * to requestPermissions, and onRequestPermissionsResult uses that code to find it again.
     */
    private val permissionCallbacks = ArrayList<(hasPermission: Boolean) -> Unit>()

    companion object {
        fun newInstance(): ActivationFragment {
            return ActivationFragment()
        }
    }

    @Inject
    lateinit var selriraManager: SelriraManager

    @Inject
    lateinit var securityService: ISecurityService

    override fun injectFragment(component: AppComponent) {
        component.inject(this)
    }

    override fun getFragmentTitle(): String {
        return getString(R.string.activation_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<ActivationFragmentBinding>(inflater, R.layout.activation_fragment, container, false)
        binding.observer = ActivationObserver(selriraManager, this, securityService)
        return binding.root
    }

    fun askForFingerprintPermission(callback: (hasPermission: Boolean) -> Unit) {
        askForPermission(Manifest.permission.USE_FINGERPRINT, callback)
    }

    fun askForBiometricPermission(callback: (hasPermission: Boolean) -> Unit) {
        askForPermission(Manifest.permission.USE_BIOMETRIC, callback)
    }

    /**
     * Example: with no pending callbacks the new one lands at index 0, so the request goes out
     * with code 0; if the permission is already granted, the callback runs at once with true and
     * no system dialog appears.
     */
    private fun askForPermission(permission: String, callback: (hasPermission: Boolean) -> Unit) {
        permissionCallbacks.add(callback)
        val index = permissionCallbacks.indexOf(callback)

        if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(permission), index)
        } else {
            callback.invoke(true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code is the callback's list index.
        val callback = permissionCallbacks[requestCode]
        // An empty grant array, as when the request is interrupted, counts as denied.
        if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback(true)
        } else {
            callback(false)
        }

        permissionCallbacks.remove(callback)
    }

    /**
     * Backs the form bindings and keeps no state beyond the four input strings and the validity
     * flags cached from the last getter call.
     */
    class ActivationObserver(private val selriraManager: SelriraManager, private val fragment: ActivationFragment, private val securityService: ISecurityService) : BaseObservable() {

        /**
         * Cached results of the getters below; onEditorAction reads activationButtonIsEnabled
         * directly, so it reflects the last time the getter ran rather than a fresh check.
         */
        private var activationButtonIsEnabled: Boolean = false

        private var activationNumberIsValid: Boolean = false

        private var securityPinIsValid: Boolean = false

        @get:Bindable
        var userId: String = ""
            set(value) {
                field = value
                // Refreshes the field itself and the button state.
                notifyPropertyChanged(BR.userId)
                notifyPropertyChanged(BR.activationButtonIsEnabled)
            }

        @get:Bindable
        var activationNumber: String = ""
            set(value) {
                field = value
                // The derived validity and button states depend on this value, so both are
                // notified; without that the layout would keep showing stale results.
                notifyPropertyChanged(BR.activationNumber)
                notifyPropertyChanged(BR.activationNumberIsValid)
                notifyPropertyChanged(BR.activationButtonIsEnabled)
            }

        @get:Bindable
        var securityPin: String = ""
            set(value) {
                field = value
                notifyPropertyChanged(BR.securityPin)
                notifyPropertyChanged(BR.securityPinIsValid)
                notifyPropertyChanged(BR.activationButtonIsEnabled)
            }

        @get:Bindable
        var securityPinRepeation: String = ""
            set(value) {
                field = value
                // The repeated PIN refreshes its own field, the validity binding and the button state.
                notifyPropertyChanged(BR.securityPinRepeation)
                notifyPropertyChanged(BR.securityPinIsValid)
                notifyPropertyChanged(BR.activationButtonIsEnabled)
            }

        @Bindable
        fun getActivationNumberIsValid(): Boolean {
            // Exactly 8 characters: "1234567" gives false and "12345678" gives true, whatever the
            // characters are.
            activationNumberIsValid = activationNumber.length == 8

            return activationNumberIsValid
        }

        @Bindable
        fun getSecurityPinIsValid(): Boolean {
            // At least 6 characters and equal to the repetition: "123456" twice passes, "12345"
            // twice fails on length, and "123456" with "123457" fails on the match.
            securityPinIsValid = securityPin.length >= 6 && securityPin == securityPinRepeation

            return securityPinIsValid
        }

        @Bindable
        fun getActivationButtonIsEnabled(): Boolean {
            // Calls both validity getters instead of trusting their cached flags, so the result is
            // current; an empty userId short-circuits to false.
            activationButtonIsEnabled = userId.isNotEmpty() && getActivationNumberIsValid() && getSecurityPinIsValid()

            return activationButtonIsEnabled
        }

        fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Consumes only the Done action; returning false for any other action leaves the
            // default editor handling in place.
            return if (actionId == EditorInfo.IME_ACTION_DONE) {
                fragment.hideKeyboard()
                if (activationButtonIsEnabled) {
                    onClickActivate(v)
                }
                true
            } else {
                false
            }
        }

        fun onClickActivate(view: View) {
            fragment.hideKeyboard()
            selriraManager.activateUser(userId, activationNumber, securityPin) {
                // A false result returns early and leaves the entered values in the form.
                if (!it) return@activateUser

                // Fingerprint use is offered only when the hardware is available and a fingerprint
                // is enrolled; the PIN is stored for fingerprint use before the question, even if
                // the user then declines.
                if (securityService.isFingerprintAvailable() && securityService.hasEnrolledFingerprints()) {
                    securityService.savePinForFingerprint(userId, securityPin)
                    val title = fragment.getString(R.string.activation_fingerprint_dialog_title)
                    val message = fragment.getString(R.string.activation_fingerprint_dialog_message)
                    MessageDialogHelper.showQuestionDialog(title, message) { userWantsToActivateFingerPrint ->
                        if (!userWantsToActivateFingerPrint) {
                            securityService.setUseFingerPrint(userId, false)
                            closeView()
                        } else {
                            // Android P and later request USE_BIOMETRIC, and M up to P request
                            // USE_FINGERPRINT; before M there is no runtime request and
                            // fingerprint use is stored as off.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                fragment.askForBiometricPermission { fingerprintPermissionGranted ->
                                    securityService.setUseFingerPrint(userId, fingerprintPermissionGranted)
                                    closeView()
                                }
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                fragment.askForFingerprintPermission { fingerprintPermissionGranted ->
                                    securityService.setUseFingerPrint(userId, fingerprintPermissionGranted)
                                    closeView()
                                }
                            } else {
                                securityService.setUseFingerPrint(userId, false)
                                closeView()
                            }
                        }
                    }
                } else {
                    closeView()
                }
            }
        }

        fun closeView() {
            // Clearing through the setters fires their change notifications so the bound views
            // empty too; with no fragment manager nothing is popped.
            userId = ""
            activationNumber = ""
            securityPin = ""
            securityPinRepeation = ""

            fragment.fragmentManager?.popBackStack()
        }

        fun onClickHelp(view: View) {
            // context!! throws if the fragment is no longer attached.
            val title = fragment.context!!.getString(R.string.activation_pin_help_title)
            val message = fragment.context!!.getString(R.string.activation_pin_help_message)
            MessageDialogHelper.showInfoDialog(title, message)
        }

        fun onClickITwelt(view: View) {
            // Opens a fixed web page through whichever app handles ACTION_VIEW.
            val uri = Uri.parse("https://intranet.example/solutions-and-tools/getting-started/login-app")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            fragment.startActivity(intent)
        }
    }
}
