/*
 * Dagger generates the implementation of this interface, and each inject method fills the @Inject
 * fields of the instance passed to it. The component and its providers are @Singleton, so every
 * class injected from one component instance shares the same services. AppModule takes the
 * Application in its constructor, so the builder must be given that instance, while Dagger can
 * create ServiceModule itself.
 */
package com.selrira.oneidlogin.injection.component

import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.activities.PrivacyActivity
import com.selrira.oneidlogin.activities.SplashActivity
import com.selrira.oneidlogin.activities.TransactionActivity
import com.selrira.oneidlogin.application.Application
import com.selrira.oneidlogin.fragments.ActivationFragment
import com.selrira.oneidlogin.fragments.LoginFragment
import com.selrira.oneidlogin.fragments.MainFragment
import com.selrira.oneidlogin.fragments.TransactionFragment
import com.selrira.oneidlogin.fragments.settings.AnalyticsFragment
import com.selrira.oneidlogin.fragments.settings.ChangePinFragment
import com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment
import com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment
import com.selrira.oneidlogin.injection.module.AppModule
import com.selrira.oneidlogin.injection.module.ServiceModule
import com.selrira.oneidlogin.services.push.FirebaseMessagingService
import dagger.Component
import javax.inject.Singleton

/**
 * App-wide component: the app services from [AppModule] and the selrira services from
 * [ServiceModule], each a single instance, injected into the activities, fragments and services
 * below.
 */
@Singleton
@Component(modules = [AppModule::class, ServiceModule::class])
interface AppComponent {
    /**
     * Injection follows the declared parameter type, so fields declared only in a subclass of a
     * listed type are not filled.
     */
    fun inject(application: Application)

    fun inject(mainActivity: MainActivity)

    fun inject(splashActivity: SplashActivity)

    fun inject(transactionActivity: TransactionActivity)

    fun inject(privacyActivity: PrivacyActivity)

    fun inject(firebaseMessagingService: FirebaseMessagingService)

    fun inject(activationFragment: ActivationFragment)

    /**
     * BaseFragment.onAttach calls this through injectFragment, so selriraManager,
     * applicationService, trackingService and securityService are set before onCreateView builds
     * the LoginObserver.
     */
    fun inject(loginFragment: LoginFragment)

    fun inject(mainFragment: MainFragment)

    fun inject(transactionFragment: TransactionFragment)

    fun inject(settingsFingerprintFragment: SettingsFingerprintFragment)

    fun inject(changePinFragment: ChangePinFragment)

    fun inject(analyticsFragment: AnalyticsFragment)

    fun inject(selriraProtocolFragment: SelriraProtocolFragment)
}
