/*
 * Builds the app-side services in dependency order. The environment helper and the context feed
 * ApplicationService, TrackingService uses ApplicationService, and KeyStoreService feeds
 * SecurityService. Every provider is @Singleton, so each service exists once per component, and
 * the Context each one receives is the Application, not an activity. ServiceModule draws on these
 * bindings for its own services.
 */
package com.selrira.oneidlogin.injection.module

import android.app.NotificationManager
import android.content.Context
import android.os.Environment
import com.selrira.oneidlogin.application.Application
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.IEnvironmentHelper
import com.selrira.oneidlogin.interfaces.IKeyStoreService
import com.selrira.oneidlogin.interfaces.ISecurityService
import com.selrira.oneidlogin.interfaces.ITrackingService
import com.selrira.oneidlogin.services.ApplicationService
import com.selrira.oneidlogin.services.KeyStoreService
import com.selrira.oneidlogin.services.SecurityService
import com.selrira.oneidlogin.services.TrackingService
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Singleton

/**
 * Provides the application context and the app services that do not talk to the selrira SDK.
 */
@Module
class AppModule(private val application: Application) {

    /**
     * The Application is bound as Context, so the services hold a context that outlives every
     * activity.
     */
    @Provides
    @Singleton
    fun provideContext(): Context = application

    /**
     * The JVM names carry the module suffix of internal functions, as the factories call them.
     */
    @Provides
    @Singleton
    @JvmName("providesEnvironmentHelper\$app_produktionRelease")
    internal fun providesEnvironmentHelper(): IEnvironmentHelper = object : IEnvironmentHelper {
        // The directory is looked up on each call, not once when the helper is provided.
        override fun getExternalStorageDirectory(): File = Environment.getExternalStorageDirectory()
    }

    @Provides
    @Singleton
    @JvmName("providesApplicationService\$app_produktionRelease")
    internal fun providesApplicationService(context: Context, environmentHelper: IEnvironmentHelper): IApplicationService =
        ApplicationService(context, environmentHelper)

    @Provides
    @Singleton
    fun provideKeyStoreService(): IKeyStoreService = KeyStoreService()

    /**
     * Dagger matches parameters by type, so their order here need not follow the order of the
     * SecurityService constructor.
     */
    @Provides
    @Singleton
    fun provideSecurityService(keyStoreService: IKeyStoreService, context: Context): ISecurityService =
        SecurityService(context, keyStoreService)

    /**
     * A null from getSystemService fails the non-null cast and the provision throws. LoginService
     * in ServiceModule receives this manager.
     */
    @Provides
    @Singleton
    fun provideNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Provides
    @Singleton
    fun provideTrackingService(context: Context, applicationService: IApplicationService): ITrackingService =
        TrackingService(context, applicationService)
}
