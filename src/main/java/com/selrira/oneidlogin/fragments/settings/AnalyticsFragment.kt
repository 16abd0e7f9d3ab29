/*
 * Shows a settings screen with a switch for the current user's analytics setting. The fragment
 * inflates a data-bound layout and gives it an observer that reads the setting once when it is
 * built. A switch click goes through onClickSwitch to the property setter, which updates the
 * cached value, refreshes the binding and stores the choice through applicationService.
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
import com.selrira.oneidlogin.databinding.SettingsAnalyticsFragmentBinding
import com.selrira.oneidlogin.fragments.BaseFragment
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.ISettingsFragment
import javax.inject.Inject

class AnalyticsFragment : BaseFragment(), ISettingsFragment {
    /**
     * Must be set before onCreateView, which passes it to the observer.
     */
    @Inject
    lateinit var applicationService: IApplicationService
    override fun injectFragment(component: AppComponent) {
        component.inject(this)
    }

    override fun getFragmentTitle(): String {
        return getString(R.string.analytics_fragment_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val databinding = DataBindingUtil.inflate<SettingsAnalyticsFragmentBinding>(
                inflater, R.layout.settings_analytics_fragment, container, false)
        // A new observer is built each time the view is created, so the stored setting is read
        // again.
        databinding.observer = AnalyticsObserver(applicationService)
        return databinding.root
    }

    class AnalyticsObserver(private val applicationService: IApplicationService) : BaseObservable() {
        var isAnalyticsEnabled: Boolean
            /**
             * The explicit accessor names give the bindable property
             * getIsAnalyticsEnabled/setIsAnalyticsEnabled rather than Kotlin's default accessor
             * names for an is-prefixed property. A null cache reads as off.
             */
            @JvmName("getIsAnalyticsEnabled") @Bindable get() = analyticsEnabled ?: false
            @JvmName("setIsAnalyticsEnabled") set(checked: Boolean) {
                analyticsEnabled = checked
                notifyPropertyChanged(BR.isAnalyticsEnabled)
                // The binding is refreshed before the value is stored. currentUser!! throws when
                // there is no current user.
                applicationService.setAnalyticsEnabled(applicationService.currentUser!!, checked)
            }
        private var analyticsEnabled: Boolean?

        fun onClickSwitch(view: View) {
            // The cast requires the bound view to be a Switch.
            isAnalyticsEnabled = (view as Switch).isChecked
        }

        init {
            // Both this read and the write in the setter use the user current at that moment.
            analyticsEnabled = applicationService.getAnalyticsEnabled(applicationService.currentUser!!)
        }
    }

    companion object {
        fun newInstance(): AnalyticsFragment {
            return AnalyticsFragment()
        }
    }
}
