/*
 * Prepares the app process at startup: it builds the app and service Dagger components, injects
 * the application service, initializes Firebase and starts App Center with crash reporting. The
 * Firebase instance token arrives asynchronously and is passed to the injected service once the
 * lookup succeeds.
 */
package com.selrira.oneidlogin.application

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.activities.BaseActivity
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.injection.component.DaggerAppComponent
import com.selrira.oneidlogin.injection.component.DaggerServiceComponent
import com.selrira.oneidlogin.injection.component.ServiceComponent
import com.selrira.oneidlogin.injection.module.AppModule
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import javax.inject.Inject

class Application : android.app.Application() {

    @Inject
    lateinit var applicationService: IApplicationService

    companion object {
        /**
         * Shared across the process through the companion object; this class never assigns it, so
         * it stays null until other code sets it.
         */
        var currentActivity: BaseActivity? = null
    }

    lateinit var appComponent: AppComponent
        private set

    lateinit var serviceComponent: ServiceComponent
        private set

    override fun onCreate() {
        appComponent = DaggerAppComponent
            .builder()
            .appModule(AppModule(this))
            .build()
        serviceComponent = DaggerServiceComponent
            .builder()
            .build()

        // Must come after appComponent is built and before the token listener is added, because
        // the success callback reads applicationService.
        appComponent.inject(this)

        FirebaseApp.initializeApp(applicationContext)
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(OnSuccessListener<InstanceIdResult> {
            // Runs only on success; a failed token lookup never calls setFirebaseToken.
            applicationService.setFirebaseToken(it.token)
        })

        AppCenter.start(this, getString(R.string.app_center_secret), Crashes::class.java)

        super.onCreate()
    }
}
