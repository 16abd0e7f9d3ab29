/*
 * Shows a settings switch for the Selrira protocol, which is tracked as the error protocol. The
 * observer writes the requested state to applicationService, reads back what the service actually
 * holds, and redraws the switch from that value. When an enable takes effect, an event is tracked
 * and the user is logged out. Disabling is tracked too. isAccepted remembers what the user asked
 * for, and the fragment's onResume passes control to the observer, which retries a refused enable
 * once storage permission is granted.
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
import com.selrira.oneidlogin.databinding.SettingsSelriraProtocolFragmentBinding
import com.selrira.oneidlogin.enum_.TrackingAction
import com.selrira.oneidlogin.fragments.BaseFragment
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.ISettingsFragment
import com.selrira.oneidlogin.interfaces.ITrackingService
import com.selrira.oneidlogin.manager.SelriraManager
import javax.inject.Inject

class SelriraProtocolFragment : BaseFragment(), ISettingsFragment {
    @Inject
    lateinit var applicationService: IApplicationService

    @Inject
    lateinit var selriraManager: SelriraManager

    @Inject
    lateinit var trackingService: ITrackingService


    /**
     * Set in onCreateView, which Android calls before onResume reads it.
     */
    lateinit var observer: SelriraProtocolObserver
    override fun injectFragment(component: AppComponent) {
        component.inject(this)
    }

    override fun getFragmentTitle(): String {
        return getString(R.string.selrira_protocol_fragment_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<SettingsSelriraProtocolFragmentBinding>(
                inflater, R.layout.settings_selrira_protocol_fragment, container, false
        )

        // A new observer per view, so both cached values are reloaded from the service.
        observer = SelriraProtocolObserver(applicationService, selriraManager, trackingService)
        binding.observer = observer

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        observer.onResume()
    }


    class SelriraProtocolObserver(
            private val applicationService: IApplicationService,
            private val selriraManager: SelriraManager,
            private val trackingService: ITrackingService
    ) : BaseObservable() {
        var isSelriraProtocolEnabled: Boolean
            @JvmName("getIsSelriraProtocolEnabled") @Bindable get() = selriraProtocolEnabled ?: false
            @JvmName("setIsSelriraProtocolEnabled") set(checked: Boolean) {
                // Records the request before it is applied. The request stays true even if the
                // service refuses, and onResume relies on that.
                isAccepted = checked
                applicationService.selriraProtocolEnabled = checked
                // Reads the value back instead of trusting the request. For example, if checked is
                // true but the service still reports false, the switch redraws off, nothing is
                // tracked, and isAccepted stays true.
                selriraProtocolEnabled = applicationService.selriraProtocolEnabled
                // The switch property, so the UI snaps back if the request was refused.
                notifyPropertyChanged(BR.isSelriraProtocolEnabled)
                // Only an enable that actually took effect is tracked and ends the session with
                // logout.
                if (checked && selriraProtocolEnabled != null && selriraProtocolEnabled!!) {
                    trackingService.trackEvent(TrackingAction.ENABLE_ERROR_PROTOCOL, "_")
                    selriraManager.logout()
                }
                // A disable is tracked whatever the service reports back.
                if (!checked) {
                    trackingService.trackEvent(TrackingAction.DISABLE_ERROR_PROTOCOL, "_")
                }
            }
        /**
         * Both caches are null only until init fills them.
         */
        private var selriraProtocolEnabled: Boolean? = null
        private var isAccepted: Boolean? = null

        fun onClickSwitch(view: View) {
            isSelriraProtocolEnabled = (view as Switch).isChecked
        }

        // Retries enabling the protocol once the storage permission has been granted
        fun onResume() {
            // Does nothing until both values are known.
            if (isAccepted == null || selriraProtocolEnabled == null) {
                return
            }

            if (!applicationService.isExternalStoragePermissionGranted()) {
                return
            }

            // For example, with isAccepted true, selriraProtocolEnabled false and permission
            // granted, the setter runs again with true. If the protocol is already enabled,
            // nothing happens.
            if (isAccepted!!) {
                if (!selriraProtocolEnabled!!) {
                    isSelriraProtocolEnabled = isAccepted!!
                }
            }
        }

        init {
            // Both start from the stored state, so a retry is pending only after the user turns
            // the switch on and the service refuses.
            selriraProtocolEnabled = applicationService.selriraProtocolEnabled
            isAccepted = applicationService.selriraProtocolEnabled
        }
    }

    companion object {
        /**
         * Takes no arguments, and all dependencies come through injection.
         */
        fun newInstance(): SelriraProtocolFragment {
            return SelriraProtocolFragment()
        }
    }
}
