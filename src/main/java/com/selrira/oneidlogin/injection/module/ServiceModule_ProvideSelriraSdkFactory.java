/*
 * Supplies the SDK object by passing a Context and the event service to the module's provider
 * method. Both are resolved from their providers only when get() runs. Each call repeats the
 * lookups, since this class caches nothing. A null result from the module is turned into a
 * NullPointerException with a fixed message.
 */
package com.selrira.oneidlogin.injection.module;

import android.content.Context;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.oneidlogin.interfaces.selrira.IEventService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to the module's SDK provider method, passing the
 * injected {@code Context} and {@code IEventService}; the provided value must be non-null.
 */
public final class ServiceModule_ProvideSelriraSdkFactory implements Factory<AstSdk> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  /**
   * Asked second in get(), after the Context provider, so it is skipped if the Context lookup
   * throws.
   */
  private final Provider<IEventService> eventServiceProvider;

  public ServiceModule_ProvideSelriraSdkFactory(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<IEventService> eventServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventServiceProvider = eventServiceProvider;
  }

  @Override
  public AstSdk get() {
    // Both lookups finish before the module method is invoked, and its result must be non-null to
    // be returned.
    return Preconditions.checkNotNull(
        module.provideSelriraSdk(contextProvider.get(), eventServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule_ProvideSelriraSdkFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<IEventService> eventServiceProvider) {
    return new ServiceModule_ProvideSelriraSdkFactory(module, contextProvider, eventServiceProvider);
  }

  /**
   * Static path taking the Context and event service directly, with the same non-null rule.
   */
  public static AstSdk proxyProvideSelriraSdk(ServiceModule instance, Context context,
      IEventService eventService) {
    return Preconditions.checkNotNull(
        instance.provideSelriraSdk(context, eventService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
