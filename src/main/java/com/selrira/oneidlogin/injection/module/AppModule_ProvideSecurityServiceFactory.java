/*
 * Builds the security service from two inputs, a key store service and a Context, each pulled from
 * its provider when get() runs. Construction only stores references, so nothing is resolved until
 * the first request. This class caches nothing, so every later get() asks both providers and the
 * module again. A null result from the module fails fast with a NullPointerException.
 */
package com.selrira.oneidlogin.injection.module;

import android.content.Context;

import com.selrira.oneidlogin.interfaces.IKeyStoreService;
import com.selrira.oneidlogin.interfaces.ISecurityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to
 * {@link AppModule#provideSecurityService(IKeyStoreService, Context)}; the provided value
 * must be non-null.
 */
public final class AppModule_ProvideSecurityServiceFactory implements Factory<ISecurityService> {
  private final AppModule module;

  private final Provider<IKeyStoreService> keyStoreServiceProvider;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSecurityServiceFactory(
      AppModule module,
      Provider<IKeyStoreService> keyStoreServiceProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.keyStoreServiceProvider = keyStoreServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ISecurityService get() {
    // Arguments are evaluated left to right, so the key store provider is asked before the Context
    // provider; if it throws, the Context is never resolved and the module is not called.
    return Preconditions.checkNotNull(
        module.provideSecurityService(keyStoreServiceProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideSecurityServiceFactory create(AppModule module,
      Provider<IKeyStoreService> keyStoreServiceProvider, Provider<Context> contextProvider) {
    return new AppModule_ProvideSecurityServiceFactory(module, keyStoreServiceProvider, contextProvider);
  }

  /**
   * Forwards already-resolved values straight to the module, keeping the same non-null rule on the
   * result.
   */
  public static ISecurityService proxyProvideSecurityService(AppModule instance,
      IKeyStoreService keyStoreService, Context context) {
    return Preconditions.checkNotNull(
        instance.provideSecurityService(keyStoreService, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
