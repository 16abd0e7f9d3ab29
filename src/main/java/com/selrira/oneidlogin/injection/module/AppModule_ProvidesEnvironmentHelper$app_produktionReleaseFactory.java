/*
 * Supplies the environment helper from the module's no-argument provider method, so get() depends
 * on nothing but the stored module. Both get() and the static proxy reject a null result with a
 * NullPointerException.
 */
package com.selrira.oneidlogin.injection.module;

import com.selrira.oneidlogin.interfaces.IEnvironmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger-generated factory that delegates to
 * {@link AppModule#providesEnvironmentHelper$app_produktionRelease()}; the provided value
 * must be non-null.
 */
public final class AppModule_ProvidesEnvironmentHelper$app_produktionReleaseFactory implements Factory<IEnvironmentHelper> {
  private final AppModule module;

  public AppModule_ProvidesEnvironmentHelper$app_produktionReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IEnvironmentHelper get() {
    // No providers are consulted; each call invokes the module method again, and only the non-null
    // check stands between its result and the caller.
    return Preconditions.checkNotNull(
        module.providesEnvironmentHelper$app_produktionRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesEnvironmentHelper$app_produktionReleaseFactory create(
      AppModule module) {
    return new AppModule_ProvidesEnvironmentHelper$app_produktionReleaseFactory(module);
  }

  /**
   * Same module call and null rule as get(), run against a module instance the caller passes in.
   */
  public static IEnvironmentHelper proxyProvidesEnvironmentHelper$app_produktionRelease(
      AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesEnvironmentHelper$app_produktionRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
