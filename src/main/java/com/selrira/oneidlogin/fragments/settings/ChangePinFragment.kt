/*
 * Shows a screen for changing the security PIN. The layout binds three text fields to the
 * observer. Each setter refreshes its own property and the derived changeButtonIsEnabled, whose
 * getter re-runs inputIsValid. The change is sent from the button or from the keyboard's Done
 * action. SelriraManager.changePin reports the result through a callback, and on success the
 * screen is popped off the back stack.
 */
package com.selrira.oneidlogin.fragments.settings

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
import com.selrira.oneidlogin.BR
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.databinding.ChangePinFragmentBinding
import com.selrira.oneidlogin.fragments.BaseFragment
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.ISettingsFragment
import com.selrira.oneidlogin.manager.SelriraManager
import javax.inject.Inject

class ChangePinFragment : BaseFragment(), ISettingsFragment {
    @Inject
    lateinit var selriraManager: SelriraManager
    override fun injectFragment(component: AppComponent) {
        component.inject(this)
    }

    override fun getFragmentTitle(): String {
        return getString(R.string.change_pin_fragment_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val databinding: ChangePinFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.change_pin_fragment, container, false)
        // The observer keeps the fragment so it can hide the keyboard and pop the back stack.
        databinding.observer = ChangePinFragmentObserver(selriraManager, this)
        return databinding.root
    }

    override fun onPause() {
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyboard()
        super.onPause()
    }

    class ChangePinFragmentObserver(private val selriraManager: SelriraManager,
                                    private val changePinFragment: ChangePinFragment) : BaseObservable() {
        @get:Bindable
        var currentSecurityPin = ""
            set(value) {
                field = value
                // The field itself and the button-enabled property, so the button rechecks the inputs.
                notifyPropertyChanged(BR.currentSecurityPin)
                notifyPropertyChanged(BR.changeButtonIsEnabled)
            }

        @get:Bindable
        var newSecurityPin = ""
            set(value) {
                field = value
                notifyPropertyChanged(BR.newSecurityPin)
                // The repetition binding is refreshed too, because changing the new PIN changes
                // whether the two values match.
                notifyPropertyChanged(BR.newSecurityPinRepeation)
                notifyPropertyChanged(BR.changeButtonIsEnabled)
            }

        @get:Bindable
        var newSecurityPinRepeation = ""
            set(value) {
                field = value
                notifyPropertyChanged(BR.newSecurityPinRepeation)
                notifyPropertyChanged(BR.changeButtonIsEnabled)
            }

        @Bindable
        fun getChangeButtonIsEnabled(): Boolean {
            changeButtonEnabled = inputIsValid()
            return changeButtonEnabled
        }

        /**
         * "1234", "5678", "5678" gives true. "1234", "5678", "567" gives false, and any empty
         * field gives false. The code does not check that the new PIN differs from the current
         * one.
         */
        fun inputIsValid(): Boolean {
            return (currentSecurityPin.isNotEmpty()
                    && newSecurityPin.isNotEmpty()
                    && newSecurityPinRepeation.isNotEmpty()
                    && newSecurityPin == newSecurityPinRepeation)
        }

        /**
         * Starts false and changes only when the binding reads getChangeButtonIsEnabled.
         */
        private var changeButtonEnabled: Boolean = false
        fun onClickChangePin(view: View) {
            // If pinChanged is false, nothing happens and the screen stays open with its inputs.
            selriraManager.changePin(currentSecurityPin, newSecurityPin) { pinChanged: Boolean ->
                if (pinChanged) {
                    // Once the fragment is detached (left, or dropped when the app was left),
                    // fragmentManager is null and nothing is popped.
                    changePinFragment.fragmentManager?.popBackStack()
                }
            }
        }

        /**
         * Done is consumed by returning true. Any other action returns false, so default editor
         * handling goes on.
         */
        fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                changePinFragment.hideKeyboard()
                // Uses the cached flag, so the check is only as fresh as the binding's last read.
                if (changeButtonEnabled) onClickChangePin(v)
                return true
            }
            return false
        }

    }

    companion object {
        fun newInstance(): ChangePinFragment {
            return ChangePinFragment()
        }
    }
}
