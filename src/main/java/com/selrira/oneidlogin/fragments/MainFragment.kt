package com.selrira.oneidlogin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.databinding.DataBindingUtil
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.databinding.MainFragmentBinding
import com.selrira.oneidlogin.enum_.TrackingAction
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.ITrackingService
import com.selrira.oneidlogin.manager.SelriraManager
import javax.inject.Inject

/**
 * This Fragment shows how to integrate the logout of the SELRIRA OneID SDK in your own fragment.
 */
class MainFragment : BaseFragment() {

	/**
	 * Injection of the [SelriraManager] that is used to communicate to the OneID SDK.
	 */
	@Inject
	lateinit var selriraManager: SelriraManager

	/**
	 * Injection of the [ITrackingService] that is used for tracking.
	 */
	@Inject
	lateinit var trackingService: ITrackingService

	/**
	 * The lateinit fields are read in onCreateView, so this injection must run before the view is
	 * created. Otherwise accessing them throws UninitializedPropertyAccessException.
	 */
	override fun injectFragment(component: AppComponent) = component.inject(this)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		val dataBinding: MainFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.main_fragment, container, false)
		// The layout binds its logout button to this observer, so a fresh observer is created for
		// every new view.
		dataBinding.observer = LogoutObserver(selriraManager, this, trackingService)
		return dataBinding.root
	}

	override fun getFragmentTitle(): String = getString(R.string.main_fragment_title)


	/**
	 * Observer which contains functions for button click events.
	 *
	 * @param selriraManager [SelriraManager] used to communicate to the OneID SDK.
	 * @param fragment the fragment [MainFragment] in which the layout is inflated
	 * @param trackingService [ITrackingService] used to track the events
	 */
	class LogoutObserver(private val selriraManager: SelriraManager,
	                     private val fragment: MainFragment,
	                     private val trackingService: ITrackingService): BaseObservable() {

		/**
		 * Called when the logout button is clicked.
		 *
		 * Tracks the logout event and calls [SelriraManager.logout].
		 *
		 * @param view the clicked [View] of the layout, in this case the logout button
		 */
		@Suppress("UNUSED_PARAMETER")
		fun onClickLogout(view: View) {
			// The label comes from the fragment's resources, so the fragment must still be
			// attached when clicked. Otherwise getString throws. The event is tracked before
			// logout starts.
			trackingService.trackEvent(TrackingAction.LOGOUT, fragment.getString(R.string.tracking_label_button))
			selriraManager.logout()
		}
	}

	companion object {
		/**
		 * Creator for this particular Fragment.
		 *
		 * @return an instance of this [MainFragment]
		 */
		fun newInstance(): MainFragment = MainFragment()
	}
}
