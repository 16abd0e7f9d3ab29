/*
 * Wires the app's services into its activities, fragments, Application and push messaging service
 * using Dagger providers built from an AppModule and a ServiceModule. The Builder collects the two
 * modules and the constructor runs initialize, which assigns one provider per service type in
 * dependency order. Every provider is wrapped with DoubleCheck.provider, so each service is
 * created at most once per component, on its first get(), and every later get() returns that same
 * instance. Each public inject method hands its target to a private helper that copies shared
 * instances into the target's fields through its MembersInjector.
 */
package com.selrira.oneidlogin.injection.component;

import android.app.NotificationManager;
import android.content.Context;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.oneidlogin.activities.MainActivity;
import com.selrira.oneidlogin.activities.MainActivity_MembersInjector;
import com.selrira.oneidlogin.activities.PrivacyActivity;
import com.selrira.oneidlogin.activities.PrivacyActivity_MembersInjector;
import com.selrira.oneidlogin.activities.SplashActivity;
import com.selrira.oneidlogin.activities.SplashActivity_MembersInjector;
import com.selrira.oneidlogin.activities.TransactionActivity;
import com.selrira.oneidlogin.activities.TransactionActivity_MembersInjector;
import com.selrira.oneidlogin.application.Application;
import com.selrira.oneidlogin.application.Application_MembersInjector;
import com.selrira.oneidlogin.fragments.ActivationFragment;
import com.selrira.oneidlogin.fragments.ActivationFragment_MembersInjector;
import com.selrira.oneidlogin.fragments.LoginFragment;
import com.selrira.oneidlogin.fragments.LoginFragment_MembersInjector;
import com.selrira.oneidlogin.fragments.MainFragment;
import com.selrira.oneidlogin.fragments.MainFragment_MembersInjector;
import com.selrira.oneidlogin.fragments.TransactionFragment;
import com.selrira.oneidlogin.fragments.TransactionFragment_MembersInjector;
import com.selrira.oneidlogin.fragments.settings.AnalyticsFragment;
import com.selrira.oneidlogin.fragments.settings.AnalyticsFragment_MembersInjector;
import com.selrira.oneidlogin.fragments.settings.ChangePinFragment;
import com.selrira.oneidlogin.fragments.settings.ChangePinFragment_MembersInjector;
import com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment;
import com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment_MembersInjector;
import com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment;
import com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment_MembersInjector;
import com.selrira.oneidlogin.injection.module.AppModule;
import com.selrira.oneidlogin.injection.module.AppModule_ProvideContextFactory;
import com.selrira.oneidlogin.injection.module.AppModule_ProvideKeyStoreServiceFactory;
import com.selrira.oneidlogin.injection.module.AppModule_ProvideNotificationManagerFactory;
import com.selrira.oneidlogin.injection.module.AppModule_ProvideSecurityServiceFactory;
import com.selrira.oneidlogin.injection.module.AppModule_ProvideTrackingServiceFactory;
import com.selrira.oneidlogin.injection.module.AppModule_ProvidesApplicationService$app_produktionReleaseFactory;
import com.selrira.oneidlogin.injection.module.AppModule_ProvidesEnvironmentHelper$app_produktionReleaseFactory;
import com.selrira.oneidlogin.injection.module.ServiceModule;
import com.selrira.oneidlogin.injection.module.ServiceModule_ProvideActivationServiceFactory;
import com.selrira.oneidlogin.injection.module.ServiceModule_ProvideConfigurationServiceFactory;
import com.selrira.oneidlogin.injection.module.ServiceModule_ProvideEventServiceFactory;
import com.selrira.oneidlogin.injection.module.ServiceModule_ProvideInitializationServiceFactory;
import com.selrira.oneidlogin.injection.module.ServiceModule_ProvideSelriraManagerFactory;
import com.selrira.oneidlogin.injection.module.ServiceModule_ProvideSelriraSdkFactory;
import com.selrira.oneidlogin.injection.module.ServiceModule_ProvideLoginServiceFactory;
import com.selrira.oneidlogin.injection.module.ServiceModule_ProvidePropertyServiceFactory;
import com.selrira.oneidlogin.injection.module.ServiceModule_ProvideTransactionServiceFactory;
import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.IEnvironmentHelper;
import com.selrira.oneidlogin.interfaces.IKeyStoreService;
import com.selrira.oneidlogin.interfaces.ISecurityService;
import com.selrira.oneidlogin.interfaces.ITrackingService;
import com.selrira.oneidlogin.interfaces.selrira.IActivationService;
import com.selrira.oneidlogin.interfaces.selrira.IConfigurationService;
import com.selrira.oneidlogin.interfaces.selrira.IEventService;
import com.selrira.oneidlogin.interfaces.selrira.IInitializationService;
import com.selrira.oneidlogin.interfaces.selrira.ILoginService;
import com.selrira.oneidlogin.interfaces.selrira.IPropertyService;
import com.selrira.oneidlogin.interfaces.selrira.ITransactionService;
import com.selrira.oneidlogin.manager.SelriraManager;
import com.selrira.oneidlogin.services.push.FirebaseMessagingService;
import com.selrira.oneidlogin.services.push.FirebaseMessagingService_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Only reachable through builder(); one instance is meant to serve the whole app, because the
 * single-instance guarantee of DoubleCheck holds per component, not globally.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every Provider field below is assigned exactly once in initialize and only read afterwards, by
   * other factories or by the inject helpers.
   */
  private Provider<IKeyStoreService> provideKeyStoreServiceProvider;

  private Provider<IEnvironmentHelper> providesEnvironmentHelper$app_produktionReleaseProvider;

  private Provider<IApplicationService> providesApplicationService$app_produktionReleaseProvider;

  private Provider<AstSdk> provideSelriraSdkProvider;

  private Provider<IEventService> provideEventServiceProvider;

  private Provider<NotificationManager> provideNotificationManagerProvider;

  private Provider<ILoginService> provideLoginServiceProvider;

  private Provider<ISecurityService> provideSecurityServiceProvider;

  private Provider<IInitializationService> provideInitializationServiceProvider;

  private Provider<IActivationService> provideActivationServiceProvider;

  private Provider<ITransactionService> provideTransactionServiceProvider;

  private Provider<IConfigurationService> provideConfigurationServiceProvider;

  private Provider<SelriraManager> provideSelriraManagerProvider;

  private Provider<ITrackingService> provideTrackingServiceProvider;

  private Provider<IPropertyService> providePropertyServiceProvider;

  /**
   * Declared last but assigned first in initialize, because most factories there take the context
   * provider as an input.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked that
   * appModule is set and filled in a default ServiceModule.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder on each call; builders share no state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory's create receives the current value of the provider fields it is given, so an
   * input field must be assigned before the line that passes it. Otherwise null would be passed in
   * its place. Assigning a field does not create the service itself; DoubleCheck defers creation
   * to the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Needs only appModule, so it can come first; context, application service, tracking,
    // configuration, event, SDK, security and notification factories all read this field.
    this.provideContextProvider =
      DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    // Depends on nothing but the module, yet it must precede the application service, which takes
    // this provider.
    this.providesEnvironmentHelper$app_produktionReleaseProvider =
      DoubleCheck.provider(
        AppModule_ProvidesEnvironmentHelper$app_produktionReleaseFactory.create(
          builder.appModule));

    // Both inputs, context and environment helper, are assigned just above.
    this.providesApplicationService$app_produktionReleaseProvider =
      DoubleCheck.provider(
        AppModule_ProvidesApplicationService$app_produktionReleaseFactory.create(
          builder.appModule,
          provideContextProvider,
          providesEnvironmentHelper$app_produktionReleaseProvider));

    // Configuration depends only on context; it has to be in place before the event service, which
    // takes it.
    this.provideConfigurationServiceProvider =
      DoubleCheck.provider(
        ServiceModule_ProvideConfigurationServiceFactory.create(
          builder.serviceModule, provideContextProvider));

    // Needs the application service provider, so it must follow the assignment at 125; the event
    // service below consumes it in turn.
    this.provideTrackingServiceProvider =
      DoubleCheck.provider(
        AppModule_ProvideTrackingServiceFactory.create(
          builder.appModule,
          provideContextProvider,
          providesApplicationService$app_produktionReleaseProvider));

    // The event service is an input to the SDK and to every Selrira service below, so it has to be
    // assigned before any of them.
    this.provideEventServiceProvider =
      DoubleCheck.provider(
        ServiceModule_ProvideEventServiceFactory.create(
          builder.serviceModule,
          provideConfigurationServiceProvider,
          provideContextProvider,
          provideTrackingServiceProvider));

    // Takes context and the event service, so it sits after the event service and before every
    // Selrira service that takes the SDK.
    this.provideSelriraSdkProvider =
      DoubleCheck.provider(
        ServiceModule_ProvideSelriraSdkFactory.create(
          builder.serviceModule, provideContextProvider, provideEventServiceProvider));

    // Combines the SDK, the application service and the event service, all three assigned above.
    this.provideInitializationServiceProvider =
      DoubleCheck.provider(
        ServiceModule_ProvideInitializationServiceFactory.create(
          builder.serviceModule,
          provideSelriraSdkProvider,
          providesApplicationService$app_produktionReleaseProvider,
          provideEventServiceProvider));

    // Uses only the event service and the SDK; transaction and property services below take the
    // same pair.
    this.provideActivationServiceProvider =
      DoubleCheck.provider(
        ServiceModule_ProvideActivationServiceFactory.create(
          builder.serviceModule, provideEventServiceProvider, provideSelriraSdkProvider));

    // The key store service is consumed only by the security service factory, so its one ordering
    // rule is to precede 175.
    this.provideKeyStoreServiceProvider =
      DoubleCheck.provider(AppModule_ProvideKeyStoreServiceFactory.create(builder.appModule));

    // Security service is built from the key store service and context; it feeds the login service
    // and several inject helpers.
    this.provideSecurityServiceProvider =
      DoubleCheck.provider(
        AppModule_ProvideSecurityServiceFactory.create(
          builder.appModule, provideKeyStoreServiceProvider, provideContextProvider));

    // Built from context; the login service, TransactionActivity and FirebaseMessagingService
    // receive this same instance.
    this.provideNotificationManagerProvider =
      DoubleCheck.provider(
        AppModule_ProvideNotificationManagerFactory.create(
          builder.appModule, provideContextProvider));

    // Has the most inputs among the services that feed the manager, so it has to follow both the
    // security service at 175 and the notification manager at 180.
    this.provideLoginServiceProvider =
      DoubleCheck.provider(
        ServiceModule_ProvideLoginServiceFactory.create(
          builder.serviceModule,
          provideEventServiceProvider,
          provideSecurityServiceProvider,
          provideSelriraSdkProvider,
          provideNotificationManagerProvider));

    // Same inputs as activation and property services: the event service and the SDK.
    this.provideTransactionServiceProvider =
      DoubleCheck.provider(
        ServiceModule_ProvideTransactionServiceFactory.create(
          builder.serviceModule, provideEventServiceProvider, provideSelriraSdkProvider));

    // Assigned before the manager because the manager factory takes it.
    this.providePropertyServiceProvider =
      DoubleCheck.provider(
        ServiceModule_ProvidePropertyServiceFactory.create(
          builder.serviceModule, provideEventServiceProvider, provideSelriraSdkProvider));

    // Assigned last because it takes eight providers, all set above. The first get() on this
    // provider is where the manager and whatever it pulls from those providers get created.
    this.provideSelriraManagerProvider =
      DoubleCheck.provider(
        ServiceModule_ProvideSelriraManagerFactory.create(
          builder.serviceModule,
          provideInitializationServiceProvider,
          provideActivationServiceProvider,
          provideLoginServiceProvider,
          providesApplicationService$app_produktionReleaseProvider,
          provideTransactionServiceProvider,
          provideEventServiceProvider,
          provideTrackingServiceProvider,
          providePropertyServiceProvider));
  }

  /**
   * Each public inject override simply delegates to a private helper; the helpers return the
   * instance, but the AppComponent methods return void, so the return value is dropped.
   */
  @Override
  public void inject(Application application) {
    injectApplication(application);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(TransactionActivity transactionActivity) {
    injectTransactionActivity(transactionActivity);
  }

  @Override
  public void inject(PrivacyActivity privacyActivity) {
    injectPrivacyActivity(privacyActivity);
  }

  @Override
  public void inject(FirebaseMessagingService firebaseMessagingService) {
    injectFirebaseMessagingService(firebaseMessagingService);
  }

  @Override
  public void inject(ActivationFragment activationFragment) {
    injectActivationFragment(activationFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(MainFragment mainFragment) {
    injectMainFragment(mainFragment);
  }

  @Override
  public void inject(TransactionFragment transactionFragment) {
    injectTransactionFragment(transactionFragment);
  }

  @Override
  public void inject(SettingsFingerprintFragment settingsFingerprintFragment) {
    injectSettingsFingerprintFragment(settingsFingerprintFragment);
  }

  @Override
  public void inject(ChangePinFragment changePinFragment) {
    injectChangePinFragment(changePinFragment);
  }

  @Override
  public void inject(AnalyticsFragment analyticsFragment) {
    injectAnalyticsFragment(analyticsFragment);
  }

  @Override
  public void inject(SelriraProtocolFragment selriraProtocolFragment) {
    injectSelriraProtocolFragment(selriraProtocolFragment);
  }

  /**
   * The Application receives the same application service instance that activities, fragments and
   * the push service get, since the provider is DoubleCheck-wrapped.
   */
  private Application injectApplication(Application instance) {
    Application_MembersInjector.injectApplicationService(
      instance, providesApplicationService$app_produktionReleaseProvider.get());
    return instance;
  }

  /**
   * Worked order: on a fresh component, the first line's manager get() triggers creation of the
   * manager, and any application service it needs is created through the shared provider at that
   * point. The next line's get() then returns that already-built instance instead of making a
   * second one.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectSelriraManager(instance, provideSelriraManagerProvider.get());
    MainActivity_MembersInjector.injectApplicationService(
      instance, providesApplicationService$app_produktionReleaseProvider.get());
    MainActivity_MembersInjector.injectSecurityService(
      instance, provideSecurityServiceProvider.get());
    return instance;
  }

  /**
   * Splash screen receives the manager and application service, not the security service.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSelriraManager(instance, provideSelriraManagerProvider.get());
    SplashActivity_MembersInjector.injectApplicationService(
      instance, providesApplicationService$app_produktionReleaseProvider.get());
    return instance;
  }

  /**
   * Four fields, including the notification manager and tracking service, but no application
   * service.
   */
  private TransactionActivity injectTransactionActivity(TransactionActivity instance) {
    TransactionActivity_MembersInjector.injectSelriraManager(instance, provideSelriraManagerProvider.get());
    TransactionActivity_MembersInjector.injectSecurityService(instance, provideSecurityServiceProvider.get());
    TransactionActivity_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
    TransactionActivity_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    return instance;
  }

  /**
   * Application service is requested before the manager here, unlike MainActivity; both still
   * resolve to the single shared instances.
   */
  private PrivacyActivity injectPrivacyActivity(PrivacyActivity instance) {
    PrivacyActivity_MembersInjector.injectApplicationService(
      instance, providesApplicationService$app_produktionReleaseProvider.get());
    PrivacyActivity_MembersInjector.injectSelriraManager(instance, provideSelriraManagerProvider.get());
    return instance;
  }

  /**
   * Gets the same SelriraManager as the activities, so push handling and the UI operate on one
   * manager.
   */
  private FirebaseMessagingService injectFirebaseMessagingService(FirebaseMessagingService instance) {
    FirebaseMessagingService_MembersInjector.injectApplicationService(
      instance, providesApplicationService$app_produktionReleaseProvider.get());
    FirebaseMessagingService_MembersInjector.injectSelriraManager(
      instance, provideSelriraManagerProvider.get());
    FirebaseMessagingService_MembersInjector.injectSecurityService(
      instance, provideSecurityServiceProvider.get());
    FirebaseMessagingService_MembersInjector.injectNotificationManager(
      instance, provideNotificationManagerProvider.get());
    return instance;
  }

  /**
   * Activation screen gets the manager and security service only.
   */
  private ActivationFragment injectActivationFragment(ActivationFragment instance) {
    ActivationFragment_MembersInjector.injectSelriraManager(
      instance, provideSelriraManagerProvider.get());
    ActivationFragment_MembersInjector.injectSecurityService(
      instance, provideSecurityServiceProvider.get());
    return instance;
  }

  /**
   * Receives four shared services; each get() after the first for a given provider returns the
   * stored instance without new construction.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectSelriraManager(instance, provideSelriraManagerProvider.get());
    LoginFragment_MembersInjector.injectApplicationService(
      instance, providesApplicationService$app_produktionReleaseProvider.get());
    LoginFragment_MembersInjector.injectTrackingService(
      instance, provideTrackingServiceProvider.get());
    LoginFragment_MembersInjector.injectSecurityService(
      instance, provideSecurityServiceProvider.get());
    return instance;
  }

  /**
   * Manager and tracking service only.
   */
  private MainFragment injectMainFragment(MainFragment instance) {
    MainFragment_MembersInjector.injectSelriraManager(instance, provideSelriraManagerProvider.get());
    MainFragment_MembersInjector.injectTrackingService(
      instance, provideTrackingServiceProvider.get());
    return instance;
  }

  /**
   * Same pair of services as MainFragment.
   */
  private TransactionFragment injectTransactionFragment(TransactionFragment instance) {
    TransactionFragment_MembersInjector.injectSelriraManager(
      instance, provideSelriraManagerProvider.get());
    TransactionFragment_MembersInjector.injectTrackingService(
      instance, provideTrackingServiceProvider.get());
    return instance;
  }

  /**
   * Needs no manager; only application and security services.
   */
  private SettingsFingerprintFragment injectSettingsFingerprintFragment(
    SettingsFingerprintFragment instance) {
    SettingsFingerprintFragment_MembersInjector.injectApplicationService(
      instance, providesApplicationService$app_produktionReleaseProvider.get());
    SettingsFingerprintFragment_MembersInjector.injectSecurityService(
      instance, provideSecurityServiceProvider.get());
    return instance;
  }

  /**
   * The manager is the only field set here.
   */
  private ChangePinFragment injectChangePinFragment(ChangePinFragment instance) {
    ChangePinFragment_MembersInjector.injectSelriraManager(instance, provideSelriraManagerProvider.get());
    return instance;
  }

  /**
   * Only the application service is injected.
   */
  private AnalyticsFragment injectAnalyticsFragment(AnalyticsFragment instance) {
    AnalyticsFragment_MembersInjector.injectApplicationService(
      instance, providesApplicationService$app_produktionReleaseProvider.get());
    return instance;
  }

  /**
   * Application service, tracking service and manager, in that order.
   */
  private SelriraProtocolFragment injectSelriraProtocolFragment(SelriraProtocolFragment instance) {
    SelriraProtocolFragment_MembersInjector.injectApplicationService(
      instance, providesApplicationService$app_produktionReleaseProvider.get());
    SelriraProtocolFragment_MembersInjector.injectTrackingService(
      instance, provideTrackingServiceProvider.get());
    SelriraProtocolFragment_MembersInjector.injectSelriraManager(
      instance, provideSelriraManagerProvider.get());
    return instance;
  }

  /**
   * Mutable collector for the two modules; nothing is validated until build.
   */
  public static final class Builder {
    private AppModule appModule;

    private ServiceModule serviceModule;

    private Builder() {}

    /**
     * The AppModule is mandatory, while a missing ServiceModule is replaced by a default one.
     * Example: calling builder().appModule(m).build() yields a component using m plus new
     * ServiceModule().
     */
    public AppComponent build() {
      // Fails before any provider is wired, since nearly every factory in initialize reads
      // builder.appModule.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // ServiceModule has a no-argument constructor, so a default is possible; an explicitly set
      // module is kept as is.
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A null argument is rejected immediately by checkNotNull with a NullPointerException. Calling
     * this twice keeps the last module, and it returns this for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Same null check and chaining as appModule; setting a module here stops build from creating
     * the default one.
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }
  }
}
