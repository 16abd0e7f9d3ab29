/*
 * Supplies the initialization service from the SDK object, the application service and the event
 * service. The constructor only stores the module and the three providers. get() then resolves
 * them in that order and passes the results to the module method, with no caching between calls. A
 * null from the module raises a NullPointerException carrying a fixed message, on both get() and
 * the static proxy.
 */
package com.selrira.oneidlogin.injection.module;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.selrira.IEventService;
import com.selrira.oneidlogin.interfaces.selrira.IInitializationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to
 * {@link ServiceModule#provideInitializationService(AstSdk, IApplicationService, IEventService)};
 * the provided value must be non-null.
 */
public final class ServiceModule_ProvideInitializationServiceFactory implements Factory<IInitializationService> {
  private final ServiceModule module;

  /**
   * Resolved first in get(); its result becomes the module's first argument.
   */
  private final Provider<AstSdk> astSdkProvider;

  private final Provider<IApplicationService> applicationServiceProvider;

  private final Provider<IEventService> eventServiceProvider;

  public ServiceModule_ProvideInitializationServiceFactory(
      ServiceModule module,
      Provider<AstSdk> astSdkProvider,
      Provider<IApplicationService> applicationServiceProvider,
      Provider<IEventService> eventServiceProvider) {
    this.module = module;
    this.astSdkProvider = astSdkProvider;
    this.applicationServiceProvider = applicationServiceProvider;
    this.eventServiceProvider = eventServiceProvider;
  }

  @Override
  public IInitializationService get() {
    // Left-to-right evaluation fixes the lookup order as SDK, then application service, then event
    // service; an exception from one lookup skips those after it and the module call.
    return Preconditions.checkNotNull(
        module.provideInitializationService(astSdkProvider.get(), applicationServiceProvider.get(), eventServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule_ProvideInitializationServiceFactory create(ServiceModule module,
      Provider<AstSdk> astSdkProvider,
      Provider<IApplicationService> applicationServiceProvider,
      Provider<IEventService> eventServiceProvider) {
    return new ServiceModule_ProvideInitializationServiceFactory(module, astSdkProvider, applicationServiceProvider, eventServiceProvider);
  }

  /**
   * Accepts the three values already resolved and forwards them unchanged, in the same order.
   */
  public static IInitializationService proxyProvideInitializationService(ServiceModule instance,
      AstSdk astSdk, IApplicationService applicationService, IEventService eventService) {
    return Preconditions.checkNotNull(
        instance.provideInitializationService(astSdk, applicationService, eventService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
