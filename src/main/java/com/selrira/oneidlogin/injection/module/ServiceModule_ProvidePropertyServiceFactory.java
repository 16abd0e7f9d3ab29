/*
 * Builds an IPropertyService on demand by passing ServiceModule.providePropertyService an
 * IEventService and an AstSdk taken from two providers. get resolves both providers and calls the
 * module method on every call with no caching, so reuse of one instance has to come from whatever
 * wraps this factory. get and the static proxy both turn a null result into a NullPointerException
 * carrying the same message.
 */
package com.selrira.oneidlogin.injection.module;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.oneidlogin.interfaces.selrira.IEventService;
import com.selrira.oneidlogin.interfaces.selrira.IPropertyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidePropertyServiceFactory implements Factory<IPropertyService> {
  private final ServiceModule module;

  private final Provider<IEventService> eventServiceProvider;

  private final Provider<AstSdk> sdkProvider;

  public ServiceModule_ProvidePropertyServiceFactory(
      ServiceModule module,
      Provider<IEventService> eventServiceProvider,
      Provider<AstSdk> sdkProvider) {
    this.module = module;
    this.eventServiceProvider = eventServiceProvider;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public IPropertyService get() {
    return Preconditions.checkNotNull(
        module.providePropertyService(eventServiceProvider.get(), sdkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule_ProvidePropertyServiceFactory create(
      ServiceModule module,
      Provider<IEventService> eventServiceProvider,
      Provider<AstSdk> sdkProvider) {
    return new ServiceModule_ProvidePropertyServiceFactory(
        module, eventServiceProvider, sdkProvider);
  }

  /**
   * Bypasses the providers: the caller passes dependencies it already holds, yet a null from the
   * module method is still rejected.
   */
  public static IPropertyService proxyProvidePropertyService(
      ServiceModule instance, IEventService eventService, AstSdk sdk) {
    return Preconditions.checkNotNull(
        instance.providePropertyService(eventService, sdk),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
