/*
 * Builds the SDK side. The configuration XML is parsed into ConfigurationService, which together
 * with TrackingService from AppModule feeds EventService. The SDK is created with that event
 * service as its callback, and the initialization, activation, login, property and transaction
 * services each get the same event service and SDK. SelriraManager gathers all of them. Dagger
 * creates this module itself because it takes no constructor arguments, and every provider is
 * @Singleton, so one SDK and one event service are shared by all.
 */
package com.selrira.oneidlogin.injection.module

import android.app.NotificationManager
import android.content.Context
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.sdk.sdkapi.SdkApiImpl
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.interfaces.ISecurityService
import com.selrira.oneidlogin.interfaces.ITrackingService
import com.selrira.oneidlogin.interfaces.selrira.IActivationService
import com.selrira.oneidlogin.interfaces.selrira.IConfigurationService
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.IInitializationService
import com.selrira.oneidlogin.interfaces.selrira.ILoginService
import com.selrira.oneidlogin.interfaces.selrira.IPropertyService
import com.selrira.oneidlogin.interfaces.selrira.ITransactionService
import com.selrira.oneidlogin.manager.SelriraManager
import com.selrira.oneidlogin.services.selrira.ActivationService
import com.selrira.oneidlogin.services.selrira.ConfigurationService
import com.selrira.oneidlogin.services.selrira.EventService
import com.selrira.oneidlogin.services.selrira.InitializationService
import com.selrira.oneidlogin.services.selrira.LoginService
import com.selrira.oneidlogin.services.selrira.PropertyService
import com.selrira.oneidlogin.services.selrira.TransactionService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Provides the selrira SDK and the services built on it. The SDK reports every event to the one
 * event service, which forwards it to the services' listeners.
 */
@Module
class ServiceModule {

    /**
     * The SDK configuration ships with the app as res/raw/selrira_configuration.xml.
     */
    @Provides
    @Singleton
    fun provideConfigurationService(context: Context): IConfigurationService {
        // use closes the raw stream even when parsing fails, and an IOException or SAXException
        // then leaves the provider and fails the injection that first needs the configuration.
        val selriraConfiguration = context.resources.openRawResource(R.raw.selrira_configuration).use {
            // The default factory is neither namespace-aware nor validating, and the whole file is
            // read into one DOM Document.
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it)
        }
        return ConfigurationService(selriraConfiguration)
    }

    /**
     * This single instance is both the target of the SDK callback and the event service passed to
     * each service below.
     */
    @Provides
    @Singleton
    fun provideEventService(configurationService: IConfigurationService, context: Context, trackingService: ITrackingService): IEventService =
        EventService(configurationService, context, trackingService)

    /**
     * The event service becomes the SDK's listener, wrapped in the SDK's own callback type.
     */
    @Provides
    @Singleton
    fun provideSelriraSdk(context: Context, eventService: IEventService): AstSdk =
        SdkApiImpl(context, SdkCallback(eventService))

    /**
     * This service gets the same SDK instance as the services below, since the SDK is a singleton
     * binding.
     */
    @Provides
    @Singleton
    fun provideInitializationService(astSdk: AstSdk, applicationService: IApplicationService, eventService: IEventService): IInitializationService =
        InitializationService(astSdk, applicationService, eventService)

    @Provides
    @Singleton
    fun provideActivationService(eventService: IEventService, sdk: AstSdk): IActivationService =
        ActivationService(eventService, sdk)

    /**
     * Besides the shared event service and SDK, login needs ISecurityService and the
     * NotificationManager from AppModule.
     */
    @Provides
    @Singleton
    fun provideLoginService(eventService: IEventService, securityService: ISecurityService, sdk: AstSdk, notificationManager: NotificationManager): ILoginService =
        LoginService(eventService, securityService, sdk, notificationManager)

    @Provides
    @Singleton
    fun providePropertyService(eventService: IEventService, sdk: AstSdk): IPropertyService =
        PropertyService(eventService, sdk)

    @Provides
    @Singleton
    fun provideTransactionService(eventService: IEventService, sdk: AstSdk): ITransactionService =
        TransactionService(eventService, sdk)

    /**
     * The eight parameters are distinct types, so Dagger fills each by type, and a swapped
     * argument in the constructor call would not compile.
     */
    @Provides
    @Singleton
    fun provideSelriraManager(
        initializationService: IInitializationService,
        activationService: IActivationService,
        loginService: ILoginService,
        applicationService: IApplicationService,
        transactionService: ITransactionService,
        eventService: IEventService,
        trackingService: ITrackingService,
        propertyService: IPropertyService
    ): SelriraManager = SelriraManager(
        initializationService,
        activationService,
        loginService,
        applicationService,
        transactionService,
        eventService,
        trackingService,
        propertyService
    )
}
