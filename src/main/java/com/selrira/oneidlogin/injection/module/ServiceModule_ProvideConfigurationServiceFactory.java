/*
 * Supplies the configuration service from a Context alone, asking the Context provider afresh on
 * every get(). No instance is kept here, so every request reaches the module. A null result is
 * turned into a NullPointerException with a fixed message.
 */
package com.selrira.oneidlogin.injection.module;

import android.content.Context;

import com.selrira.oneidlogin.interfaces.selrira.IConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to
 * {@link ServiceModule#provideConfigurationService(Context)}; the provided value must be
 * non-null.
 */
public final class ServiceModule_ProvideConfigurationServiceFactory implements Factory<IConfigurationService> {
  private final ServiceModule module;

  /**
   * Held unresolved so that the Context is fetched at request time rather than when the factory is
   * built.
   */
  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideConfigurationServiceFactory(
      ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IConfigurationService get() {
    // One provider lookup followed by one module call; nothing from an earlier call is reused.
    return Preconditions.checkNotNull(
        module.provideConfigurationService(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule_ProvideConfigurationServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvideConfigurationServiceFactory(module, contextProvider);
  }

  /**
   * Same null rule as get(), but the caller supplies the Context itself.
   */
  public static IConfigurationService proxyProvideConfigurationService(ServiceModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideConfigurationService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
