/*
 * Supplies the key store service by calling the module's no-argument provider method each time
 * get() is invoked. The module reference is fixed at construction and is the only state the
 * factory holds.
 */
package com.selrira.oneidlogin.injection.module;

import com.selrira.oneidlogin.interfaces.IKeyStoreService;

import dagger.internal.Factory;

/**
 * Dagger-generated factory that delegates to {@link AppModule#provideKeyStoreService()}.
 */
public final class AppModule_ProvideKeyStoreServiceFactory implements Factory<IKeyStoreService> {
  private final AppModule module;

  public AppModule_ProvideKeyStoreServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IKeyStoreService get() {
    // Returns the module's result as is, without a null check.
    return module.provideKeyStoreService();
  }

  public static AppModule_ProvideKeyStoreServiceFactory create(AppModule module) {
    return new AppModule_ProvideKeyStoreServiceFactory(module);
  }
}
