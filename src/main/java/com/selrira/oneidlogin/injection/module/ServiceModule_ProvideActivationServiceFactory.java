/*
 * Supplies the activation service from the event service and the SDK object, resolving both from
 * providers only when get() is invoked. Construction just records the module and the providers;
 * each later get() runs both lookups and the module call afresh. A null result becomes a
 * NullPointerException with a fixed message.
 */
package com.selrira.oneidlogin.injection.module;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.oneidlogin.interfaces.selrira.IActivationService;
import com.selrira.oneidlogin.interfaces.selrira.IEventService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to
 * {@link ServiceModule#provideActivationService(IEventService, AstSdk)}; the provided value
 * must be non-null.
 */
public final class ServiceModule_ProvideActivationServiceFactory implements Factory<IActivationService> {
  private final ServiceModule module;

  /**
   * Resolved first in get(); its value becomes the module's first argument.
   */
  private final Provider<IEventService> eventServiceProvider;

  private final Provider<AstSdk> sdkProvider;

  public ServiceModule_ProvideActivationServiceFactory(
      ServiceModule module,
      Provider<IEventService> eventServiceProvider,
      Provider<AstSdk> sdkProvider) {
    this.module = module;
    this.eventServiceProvider = eventServiceProvider;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public IActivationService get() {
    // The event service is resolved before the SDK because arguments are evaluated left to right;
    // a failure in the first lookup stops the second.
    return Preconditions.checkNotNull(
        module.provideActivationService(eventServiceProvider.get(), sdkProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule_ProvideActivationServiceFactory create(ServiceModule module,
      Provider<IEventService> eventServiceProvider, Provider<AstSdk> sdkProvider) {
    return new ServiceModule_ProvideActivationServiceFactory(module, eventServiceProvider, sdkProvider);
  }

  /**
   * Takes resolved dependencies directly, skipping the providers but keeping the same non-null
   * rule.
   */
  public static IActivationService proxyProvideActivationService(ServiceModule instance,
      IEventService eventService, AstSdk sdk) {
    return Preconditions.checkNotNull(
        instance.provideActivationService(eventService, sdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
