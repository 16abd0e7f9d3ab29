/*
 * Shows the fingerprint setting for the current user as a switch that is bound through data
 * binding to an observer. Injection must fill both services before onCreateView runs, because the
 * observer is built from them there. A click on the switch goes through onClickSwitch into the
 * property setter, which stores the choice through the security service and refreshes the binding.
 */
package com.selrira.oneidlogin.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil

import com.selrira.oneidlogin.BR
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.databinding.SettingsFingerprintFragmentBinding
import com.selrira.oneidlogin.fragments.BaseFragment
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.ISecurityService
import com.selrira.oneidlogin.interfaces.ISettingsFragment

import javax.inject.Inject

/**
 * This class is responsible for the creation of the settings fingerprint fragment
 */
class SettingsFingerprintFragment: BaseFragment(), ISettingsFragment {

    @Inject
    lateinit var applicationService: IApplicationService

    @Inject
    lateinit var securityService: ISecurityService

    companion object {

        /**
         * Fabric method to create a new fragment instance
         */
        fun newInstance(): SettingsFingerprintFragment {
            return SettingsFingerprintFragment()
        }
    }

    override fun injectFragment(component: AppComponent) {
        component.inject(this)
    }

    /**
     * Returns the title of this fragment
     *
     * @return The fragment title
     */
    override fun getFragmentTitle(): String = getString(R.string.settings_fingerprint_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<SettingsFingerprintFragmentBinding>(inflater, R.layout.settings_fingerprint_fragment, container, false)

        // Throws if the application service has no current user, so this screen must only open
        // after a login.
        binding.observer = SettingsFingerprintObserver(securityService, applicationService.currentUser!!)

        return binding.root
    }

    class SettingsFingerprintObserver(private val securityService: ISecurityService, private val currentUser: String): BaseObservable() {

        /**
         * Read once from the security service when the observer is built, so a later change made
         * elsewhere is not seen.
         */
        var useFingerprint: Boolean = securityService.getUseFingerPrint(currentUser)
            @Bindable
            get
            set(value) {
                // The field is set before the notification so the binding reads the new value when
                // it refreshes.
                field = value
                securityService.setUseFingerPrint(currentUser, value)
                notifyPropertyChanged(BR.useFingerprint)
            }

        fun onClickSwitch(view: View) {
            // The cast throws unless the layout wires this handler to a Switch.
            useFingerprint = (view as Switch).isChecked
        }
    }
}
