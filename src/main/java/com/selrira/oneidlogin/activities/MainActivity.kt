/*
 * MainActivity hosts one fragment container and swaps between the main, activation, login,
 * transaction and settings screens according to the state that SelriraManager reports. onCreate
 * shows the MainFragment and registers the activity for state changes and incoming transactions. A
 * back-stack listener keeps currentFragment, the toolbar title and the bound MainObserver in step
 * with whatever fragment is visible. State changes, received transactions and returns to the main
 * screen all lead into showFragmentForState or a show* method, and each of those ends in
 * showFragment. Each pause or resume logs the user out, unless the privacy screen or a
 * storage-permission request caused it.
 */
package com.selrira.oneidlogin.activities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.selrira.oneidlogin.BR
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.application.Application
import com.selrira.oneidlogin.databinding.MainActivityBinding
import com.selrira.oneidlogin.enum_.FragmentAnimationType
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.enum_.SettingsEntry
import com.selrira.oneidlogin.fragments.ActivationFragment
import com.selrira.oneidlogin.fragments.BaseFragment
import com.selrira.oneidlogin.fragments.LoginFragment
import com.selrira.oneidlogin.fragments.MainFragment
import com.selrira.oneidlogin.fragments.TransactionFragment
import com.selrira.oneidlogin.fragments.settings.AnalyticsFragment
import com.selrira.oneidlogin.fragments.settings.ChangePinFragment
import com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment
import com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment
import com.selrira.oneidlogin.fragments.settings.SettingsFragment
import com.selrira.oneidlogin.fragments.settings.WebContentFragment
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.ISecurityService
import com.selrira.oneidlogin.interfaces.ISettingsFragment
import com.selrira.oneidlogin.interfaces.selrira.ISelriraStateListener
import com.selrira.oneidlogin.interfaces.selrira.ITransactionListener
import com.selrira.oneidlogin.manager.SelriraManager
import com.selrira.oneidlogin.model.Transaction
import javax.inject.Inject

/**
 * Listens to SelriraManager for both incoming transactions and state changes, and turns them into
 * fragment replacements.
 */
class MainActivity : InjectableActivity(), ITransactionListener, ISelriraStateListener {

    /**
     * Set just before PrivacyActivity is started, so that the pause and resume it causes do not
     * log out; onResume clears it.
     */
    private var isPrivacyActivityPresent: Boolean = false
    /**
     * Set when the storage permission rationale is queried, so that the permission dialog's pause
     * and resume do not log out; onResume clears it.
     */
    private var isCheckingStoragePermission: Boolean = false
    @Inject
    lateinit var applicationService: IApplicationService

    @Inject
    lateinit var selriraManager: SelriraManager

    @Inject
    lateinit var securityService: ISecurityService

    /**
     * Created in onCreate before it is assigned to the binding, because the layout expressions
     * read its bindable visibilities.
     */
    private lateinit var mainObserver: MainObserver
    /**
     * Every showFragment call replaces the content of this container, and the back-stack listener
     * reads the visible fragment from it.
     */
    private val fragmentContainerId = R.id.main_fragment_container
    /**
     * Null until the back-stack listener records a visible, added fragment; the show* methods
     * check its type so they never replace a screen with another instance of the same type.
     */
    private var currentFragment: BaseFragment? = null
    private lateinit var toolbar: Toolbar

    /**
     * Back is swallowed only when the visible fragment matches the state; for example, state LOGIN
     * with LoginFragment shown returns early, but state LOGIN with a settings screen shown falls
     * through to super.
     */
    override fun onBackPressed() {
        val isLoginScreenShown = selriraManager.selriraState == SelriraState.LOGIN && currentFragment is LoginFragment
        val isActivationScreenShown = selriraManager.selriraState == SelriraState.ACTIVATION && currentFragment is ActivationFragment
        val isMainScreenShown = selriraManager.selriraState == SelriraState.CONFIRMATION && currentFragment is MainFragment

        if (isLoginScreenShown) {
            // Do not pop fragments from login screen
            return
        }
        if (isActivationScreenShown) {
            // Do not pop fragments from activation screen
            return
        }
        if (isMainScreenShown) {
            // Do not pop fragments from main screen
            return
        }
        // Pops the top back-stack entry, or finishes the activity when the back stack is empty.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated here before findViewById can find the toolbar below.
        val binding = DataBindingUtil.setContentView<MainActivityBinding>(this, R.layout.main_activity)
        mainObserver = MainObserver(this)
        binding.lifecycleOwner = this
        binding.observer = mainObserver

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Installed before the first fragment is shown so that its transaction is observed too.
        supportFragmentManager.addOnBackStackChangedListener {
            val currentVisibleFragment = supportFragmentManager.findFragmentById(fragmentContainerId)
            // A transaction that a state change queued just before this activity is destroyed runs
            // in onDestroy, where its fragment is never attached and has no title to show.
            if (currentVisibleFragment != null && currentVisibleFragment.isAdded) {
                // The cast holds for every fragment this activity places in the container, since
                // showFragment only accepts BaseFragment.
                currentFragment = currentVisibleFragment as BaseFragment
                currentFragment?.let {
                    setToolbarTitle(it.getFragmentTitle())
                    mainObserver.setCurrentFragment(it)
                    // Coming back to the main screen, for example after popping settings,
                    // re-checks the state so that a login or activation that was skipped while
                    // another screen was shown now appears.
                    if (currentVisibleFragment is MainFragment) {
                        showFragmentForState()
                    }
                }
            }
        }

        // Setup initial fragment
        showMainFragment()
        // Both listeners are removed again in onDestroy.
        selriraManager.registerTransactionListener(this)
        selriraManager.registerSelriraStateListener(this)

        // Also set again in onResume, so the static reference follows the activity that was last
        // resumed.
        Application.currentActivity = this
    }

    /**
     * Chooses the screen for the manager's current state; for example, state LOGIN with
     * MainFragment shown pushes the login screen, while state LOGIN with a settings screen shown
     * changes nothing.
     */
    fun showFragmentForState() {
        when (selriraManager.selriraState) {
            SelriraState.ACTIVATION -> {
                // Not registered Device
                showActivation()
            }
            SelriraState.LOGIN, SelriraState.INITIALIZATION -> {
                // Only replace the main or transaction screen (or nothing) with the login screen
                if (currentFragment == null
                        || currentFragment is TransactionFragment
                        || currentFragment is MainFragment) {
                    showLogin()
                }
            }
            SelriraState.CONFIRMATION -> {
                // Registered Device found -> ask for privacy acceptance if still missing
                val user = applicationService.currentUser!!
                val isPrivacyAccepted = applicationService.getPrivacyAccepted(user)
                // A null result counts as not accepted, so the privacy screen opens until
                // acceptance is stored as true.
                if (isPrivacyAccepted == null || !isPrivacyAccepted) {
                    val privacyActivityIntent = Intent(this.applicationContext, PrivacyActivity::class.java)
                    // Must be set before startActivity, because starting the activity pauses this
                    // one and onPause reads the flag.
                    isPrivacyActivityPresent = true
                    startActivity(privacyActivityIntent)
                }
                return
            }
            else -> {
            }
        }
    }

    override fun injectActivity(component: AppComponent) {
        component.inject(this)
    }

    override fun onPause() {
        super.onPause()
        // Any other pause drops every settings screen and logs out, so the user has to log in
        // again after leaving the app.
        if (!isPrivacyActivityPresent && !isCheckingStoragePermission) {
            // POP_BACK_STACK_INCLUSIVE pops down to and including the earliest entry named
            // "settings", which removes the whole settings chain.
            supportFragmentManager.popBackStack("settings", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            selriraManager.logout()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the logout while no fragment has been recorded yet, and when the pause came from
        // the privacy screen or the permission dialog.
        if (currentFragment != null && !isPrivacyActivityPresent && !isCheckingStoragePermission) {
            selriraManager.logout()
        }
        // Clearing both flags means the next pause is treated as an ordinary one again.
        isPrivacyActivityPresent = false
        isCheckingStoragePermission = false
        Application.currentActivity = this
        // Runs after any logout, so the screen matches whatever state the manager reports now.
        showFragmentForState()
    }

    override fun onDestroy() {
        super.onDestroy()
        selriraManager.removeTransactionListener(this)
        selriraManager.removeSelriraStateListener(this)
    }

    /**
     * Used as a hook: the flag stays set until the next onResume, and only the write storage
     * permission sets it.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        // Pausing for the storage permission request must not log the user out
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            isCheckingStoragePermission = true
        }
        return super.shouldShowRequestPermissionRationale(permission)
    }

    // Selrira State Listener
    override fun onSelriraStateChanged(selriraState: SelriraState) {
        Log.d("MainActivity", "onSelriraStateChanged - selriraState " + selriraState + ", currentFragment " + currentFragment)
        // Reacts only while the main screen is visible and the new state needs a different screen;
        // other screens are re-checked later when the back-stack listener sees MainFragment again.
        if (currentFragment is MainFragment && selriraState != SelriraState.CONFIRMATION) {
            showFragmentForState()
        }
    }

    // Transaction Listener
    override fun transactionReceived(receivedTransaction: Transaction) {
        val selriraState = selriraManager.selriraState
        // Transactions are shown only in CONFIRMATION; in every other state the received
        // transaction is dropped.
        if (selriraState != SelriraState.CONFIRMATION) {
            return
        }

        showTransactionFragment(receivedTransaction)
    }

    override fun transactionFinished(finishedTransaction: Transaction, success: Boolean) {
        // do nothing for the moment
    }

    /**
     * Committed with no animation and no back-stack tag, so this replacement is not recorded on
     * the back stack.
     */
    private fun showMainFragment() {
        if (currentFragment is MainFragment) {
            return
        }
        val mainFragment = MainFragment.newInstance()

        showFragment(mainFragment, FragmentAnimationType.NONE, null)
    }

    fun showActivation() {
        if (currentFragment is ActivationFragment) {
            return
        }
        val fragment = ActivationFragment.newInstance()
        // Uses the default ENTER_FROM_RIGHT animation and records the replacement under the tag
        // "activation".
        showFragment(fragment, backStackTag = "activation")
    }

    private fun showLogin() {
        if (currentFragment is LoginFragment) {
            return
        }
        val loginFragment = LoginFragment.newInstance()
        showFragment(loginFragment, backStackTag = "login")
    }

    private fun showTransactionFragment(transaction: Transaction) {
        if (currentFragment is TransactionFragment) {
            return
        }

        val transactionFragment = TransactionFragment.newInstance(transaction)

        // Slides in from the bottom and is recorded under "transaction"; while a
        // TransactionFragment is visible, further transactions are not shown.
        showFragment(transactionFragment, FragmentAnimationType.ENTER_FROM_BOTTOM, "transaction")
    }

    /**
     * Maps a settings entry to its screen; the four web entries pass a content string resource and
     * a title, and every screen is pushed under "settings", so closing settings pops the whole
     * chain at once.
     */
    fun showSettingsFragment(settingsEntry: SettingsEntry) {
        when (settingsEntry) {
            SettingsEntry.PRIVACY -> {
                showWebContentFragment(getString(R.string.settings_privacy_content), getString(R.string.settings_privacy_title), backStackTag = "settings")
            }
            SettingsEntry.ABOUT -> {
                showWebContentFragment(getString(R.string.settings_about_content), getString(R.string.settings_about_title), backStackTag = "settings")
            }
            SettingsEntry.IMPRINT -> {
                showWebContentFragment(getString(R.string.settings_impressum_content), getString(R.string.settings_imprint_title), backStackTag = "settings")
            }
            SettingsEntry.INFORMATION -> {
                showInformationFragment()
            }
            SettingsEntry.TERMSOFUSE -> {
                showWebContentFragment(getString(R.string.settings_termsofuse_content), getString(R.string.settings_termsofuse_title), backStackTag = "settings")
            }
            SettingsEntry.CHANGE_PIN -> {
                showChangePinFragment()
            }
            SettingsEntry.FINGERPRINT -> {
                showSettingsFingerprintFragment()
            }
            SettingsEntry.ANALYTICS -> {
                showAnalyticsFragment()
            }
            SettingsEntry.SELRIRA_PROTOCOL -> {
                showSelriraProtocolFragment()
            }
            else -> { }
        }
    }

    /**
     * In CONFIRMATION the list starts with PIN and, when fingerprint is available, fingerprint;
     * information and imprint always follow. For example, CONFIRMATION without fingerprint gives
     * [PIN, Information, Imprint], and any other state gives [Information, Imprint].
     */
    private fun showSettings() {
        if (currentFragment is SettingsFragment) {
            return
        }

        val settingsListViewItems = ArrayList<SettingsFragment.SettingsListViewItem>()
        if (selriraManager.selriraState == SelriraState.CONFIRMATION) {
            val pinItem = SettingsFragment.SettingsListViewItem(getString(R.string.settings_pin_title), R.drawable.ic_settings_pin, true, SettingsEntry.CHANGE_PIN)
            settingsListViewItems.add(pinItem)
            if (securityService.isFingerprintAvailable()) {
                val fingerprintItem = SettingsFragment.SettingsListViewItem(getString(R.string.settings_fingerprint_title), R.drawable.ic_settings_fingerprint, true, SettingsEntry.FINGERPRINT)
                settingsListViewItems.add(fingerprintItem)
            }

        }

        val informationItem = SettingsFragment.SettingsListViewItem(getString(R.string.settings_information_title), R.drawable.ic_settings_info, true, SettingsEntry.INFORMATION)
        val imprintItem = SettingsFragment.SettingsListViewItem(getString(R.string.settings_imprint_title), R.drawable.ic_settings_imprint, true, SettingsEntry.IMPRINT)
        settingsListViewItems.addAll(arrayListOf(informationItem, imprintItem))

        val settingsStructure = SettingsFragment.SettingsStructure(settingsListViewItems)
        val settingsFragment = SettingsFragment.newInstance(settingsStructure, getString(R.string.settings_title))

        showFragment(settingsFragment, backStackTag = "settings")
    }

    /**
     * Builds the information submenu: privacy, about, terms of use and protocol entries, with
     * analytics appended only in CONFIRMATION; none of these items has an icon.
     */
    private fun showInformationFragment() {
        val privacyItem = SettingsFragment.SettingsListViewItem(getString(R.string.settings_privacy_title), null, false, SettingsEntry.PRIVACY)
        val aboutItem = SettingsFragment.SettingsListViewItem(getString(R.string.settings_about_title), null, false, SettingsEntry.ABOUT)

        val settingsListViewItems = arrayListOf(
                privacyItem,
                aboutItem,
                SettingsFragment.SettingsListViewItem(getString(R.string.settings_termsofuse_title), null, false, SettingsEntry.TERMSOFUSE),
                SettingsFragment.SettingsListViewItem(getString(R.string.selrira_protocol_fragment_title), null, false, SettingsEntry.SELRIRA_PROTOCOL)
        )
        if (selriraManager.selriraState == SelriraState.CONFIRMATION) {
            settingsListViewItems.add(SettingsFragment.SettingsListViewItem(getString(R.string.analytics_fragment_title), null, false, SettingsEntry.ANALYTICS))
        }

        val settingsStructure = SettingsFragment.SettingsStructure(settingsListViewItems)
        val informationFragment = SettingsFragment.newInstance(settingsStructure, getString(R.string.settings_information_title))

        showFragment(informationFragment, backStackTag = "settings")
    }

    /**
     * Open given url.
     */
    private fun showWebContentFragment(contentUrl: String, fragmentTitle: String, contentData: String? = null, backStackTag: String? = null) {
        val webContentFragment = WebContentFragment.newInstance(fragmentTitle, contentUrl, contentData)

        showFragment(webContentFragment, backStackTag = backStackTag)
    }

    private fun showSettingsFingerprintFragment() {
        val settingsFingerprintFragment = SettingsFingerprintFragment.newInstance()

        showFragment(settingsFingerprintFragment, backStackTag = "settings")
    }

    private fun showChangePinFragment() {
        val changePinFragment = ChangePinFragment.newInstance()
        showFragment(changePinFragment, backStackTag = "settings")
    }

    private fun showAnalyticsFragment() {
        val analyticsFragment = AnalyticsFragment.newInstance()
        showFragment(analyticsFragment, backStackTag = "settings")
    }

    private fun showSelriraProtocolFragment() {
        val selriraProtocolFragment = SelriraProtocolFragment.newInstance()
        showFragment(selriraProtocolFragment, backStackTag = "settings")
    }

    /**
     * commitAllowingStateLoss lets listener callbacks replace fragments even after the state has
     * been saved, but such a commit is lost if the activity is later restored.
     */
    private fun showFragment(baseFragment: BaseFragment, animationType: FragmentAnimationType = FragmentAnimationType.ENTER_FROM_RIGHT, backStackTag: String? = null) {
        val fragmentTransaction = getFragmentTransaction(animationType, backStackTag)

        fragmentTransaction.replace(fragmentContainerId, baseFragment)
                .commitAllowingStateLoss()
    }

    /**
     * When an animation is set, the entry comes from the type and the exit, pop-enter and pop-exit
     * use fades; a null or empty tag keeps the transaction off the back stack.
     */
    private fun getFragmentTransaction(animationType: FragmentAnimationType = FragmentAnimationType.NONE, backStackTag: String? = null): FragmentTransaction {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (animationType != FragmentAnimationType.NONE) {
            fragmentTransaction.setCustomAnimations(
                    animationType.entry,
                    R.anim.fadeout,
                    R.anim.fadein,
                    R.anim.fadeout)
        }
        // Add fragment to the back stack
        if (!backStackTag.isNullOrEmpty()) {
            fragmentTransaction.addToBackStack(backStackTag)
        } else {
            // After this call, calling addToBackStack on the same transaction throws
            // IllegalStateException.
            fragmentTransaction.disallowAddToBackStack()
        }
        return fragmentTransaction
    }

    private fun setToolbarTitle(title: String) {
        // The title view is looked up inside the toolbar on every call.
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = title
    }

    /**
     * Data-binding observable for the toolbar icons: the settings icon and the close icon are
     * never visible at the same time.
     */
    class MainObserver(private val mainActivity: MainActivity) : BaseObservable() {

        @get:Bindable
        var settingsIconVisibility: Int = View.VISIBLE
            private set

        @get:Bindable
        var closeSettingsIconVisibility: Int = View.GONE
            private set

        /**
         * Any fragment that implements ISettingsFragment shows the close icon instead of the
         * settings icon; both properties are notified because the setters are private and do not
         * notify on their own.
         */
        fun setCurrentFragment(fragment: BaseFragment) {
            if (fragment is ISettingsFragment) {
                settingsIconVisibility = View.GONE
                closeSettingsIconVisibility = View.VISIBLE
            } else {
                settingsIconVisibility = View.VISIBLE
                closeSettingsIconVisibility = View.GONE
            }
            notifyPropertyChanged(BR.settingsIconVisibility)
            notifyPropertyChanged(BR.closeSettingsIconVisibility)
        }

        fun onClickSettings(view: View) {
            // Does nothing if a SettingsFragment is already current; otherwise it pushes the
            // settings list under "settings".
            mainActivity.showSettings()
        }

        fun onClickCloseSettings(view: View) {
            // Pops every entry back to and including the first "settings" entry, which returns to
            // the screen that was shown before settings opened.
            mainActivity.supportFragmentManager.popBackStack("settings", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

    }
}
