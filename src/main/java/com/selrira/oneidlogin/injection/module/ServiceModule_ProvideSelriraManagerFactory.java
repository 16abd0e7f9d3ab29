/*
 * Supplies the SelriraManager by gathering eight services: initialization, activation, login,
 * application, transaction, event, tracking and property. Each sits behind its own provider, and
 * the constructor only records them, so none is built until get() is called. Each get() then
 * resolves all eight in declaration order and passes them to the module method. Because this class
 * keeps no instance, repeated calls repeat every lookup. A null from the module is rejected with a
 * NullPointerException on both the instance path and the static proxy path.
 */
package com.selrira.oneidlogin.injection.module;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.ITrackingService;
import com.selrira.oneidlogin.interfaces.selrira.IActivationService;
import com.selrira.oneidlogin.interfaces.selrira.IEventService;
import com.selrira.oneidlogin.interfaces.selrira.IInitializationService;
import com.selrira.oneidlogin.interfaces.selrira.ILoginService;
import com.selrira.oneidlogin.interfaces.selrira.IPropertyService;
import com.selrira.oneidlogin.interfaces.selrira.ITransactionService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to the module's manager provider method, passing
 * the eight injected services; the provided value must be non-null.
 */
public final class ServiceModule_ProvideSelriraManagerFactory implements Factory<SelriraManager> {
  /**
   * The module whose manager provider method receives the eight resolved services; it is fixed for
   * the factory's lifetime.
   */
  private final ServiceModule module;

  /**
   * First of the eight providers; the field order from here down matches the module method's
   * parameter order, which get() and the proxy both follow.
   */
  private final Provider<IInitializationService> initializationServiceProvider;

  private final Provider<IActivationService> activationServiceProvider;

  private final Provider<ILoginService> loginServiceProvider;

  private final Provider<IApplicationService> applicationServiceProvider;

  private final Provider<ITransactionService> transactionServiceProvider;

  private final Provider<IEventService> eventServiceProvider;

  private final Provider<ITrackingService> trackingServiceProvider;

  /**
   * Resolved last in get(), so it is skipped whenever any of the seven earlier lookups throws.
   */
  private final Provider<IPropertyService> propertyServiceProvider;

  /**
   * Only stores references and resolves nothing. The eight parameter types are all distinct, so
   * passing two providers in swapped positions fails to compile rather than binding a service to
   * the wrong slot.
   */
  public ServiceModule_ProvideSelriraManagerFactory(
      ServiceModule module,
      Provider<IInitializationService> initializationServiceProvider,
      Provider<IActivationService> activationServiceProvider,
      Provider<ILoginService> loginServiceProvider,
      Provider<IApplicationService> applicationServiceProvider,
      Provider<ITransactionService> transactionServiceProvider,
      Provider<IEventService> eventServiceProvider,
      Provider<ITrackingService> trackingServiceProvider,
      Provider<IPropertyService> propertyServiceProvider) {
    this.module = module;
    this.initializationServiceProvider = initializationServiceProvider;
    this.activationServiceProvider = activationServiceProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.applicationServiceProvider = applicationServiceProvider;
    this.transactionServiceProvider = transactionServiceProvider;
    this.eventServiceProvider = eventServiceProvider;
    this.trackingServiceProvider = trackingServiceProvider;
    this.propertyServiceProvider = propertyServiceProvider;
  }

  @Override
  public SelriraManager get() {
    // Java evaluates the eight provider calls left to right before invoking the module, so a
    // failure in one lookup leaves the later services unresolved and the manager unbuilt.
    return Preconditions.checkNotNull(
        module.provideSelriraManager(initializationServiceProvider.get(), activationServiceProvider.get(), loginServiceProvider.get(), applicationServiceProvider.get(), transactionServiceProvider.get(), eventServiceProvider.get(), trackingServiceProvider.get(), propertyServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; takes the same eight providers in the same order.
   */
  public static ServiceModule_ProvideSelriraManagerFactory create(ServiceModule module,
      Provider<IInitializationService> initializationServiceProvider,
      Provider<IActivationService> activationServiceProvider,
      Provider<ILoginService> loginServiceProvider,
      Provider<IApplicationService> applicationServiceProvider,
      Provider<ITransactionService> transactionServiceProvider,
      Provider<IEventService> eventServiceProvider,
      Provider<ITrackingService> trackingServiceProvider,
      Provider<IPropertyService> propertyServiceProvider) {
    return new ServiceModule_ProvideSelriraManagerFactory(module, initializationServiceProvider, activationServiceProvider, loginServiceProvider, applicationServiceProvider, transactionServiceProvider, eventServiceProvider, trackingServiceProvider, propertyServiceProvider);
  }

  /**
   * Static path taking eight resolved services, forwarded unchanged in the same order and subject
   * to the same non-null rule on the result.
   */
  public static SelriraManager proxyProvideSelriraManager(ServiceModule instance,
      IInitializationService initializationService, IActivationService activationService,
      ILoginService loginService, IApplicationService applicationService,
      ITransactionService transactionService, IEventService eventService,
      ITrackingService trackingService, IPropertyService propertyService) {
    return Preconditions.checkNotNull(
        instance.provideSelriraManager(initializationService, activationService, loginService, applicationService, transactionService, eventService, trackingService, propertyService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
