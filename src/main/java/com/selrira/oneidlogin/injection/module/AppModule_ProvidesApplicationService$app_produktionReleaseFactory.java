/*
 * Supplies the application service by combining a Context with the environment helper, each
 * resolved from its provider at the moment get() is called. The class stores only the module and
 * the two providers, so each get() runs a fresh pair of lookups and returns whatever the module
 * builds from them. Any sharing of instances has to come from the providers themselves. Null from
 * the module raises a NullPointerException on both the instance path and the static path.
 */
package com.selrira.oneidlogin.injection.module;

import android.content.Context;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.IEnvironmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to
 * {@link AppModule#providesApplicationService$app_produktionRelease(Context, IEnvironmentHelper)};
 * the provided value must be non-null.
 */
public final class AppModule_ProvidesApplicationService$app_produktionReleaseFactory implements Factory<IApplicationService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Asked on each get(); the environment helper it returns is passed unchanged as the module's
   * second argument.
   */
  private final Provider<IEnvironmentHelper> environmentHelperProvider;

  public AppModule_ProvidesApplicationService$app_produktionReleaseFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<IEnvironmentHelper> environmentHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.environmentHelperProvider = environmentHelperProvider;
  }

  @Override
  public IApplicationService get() {
    return Preconditions.checkNotNull(
        module.providesApplicationService$app_produktionRelease(contextProvider.get(), environmentHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplicationService$app_produktionReleaseFactory create(
      AppModule module, Provider<Context> contextProvider,
      Provider<IEnvironmentHelper> environmentHelperProvider) {
    return new AppModule_ProvidesApplicationService$app_produktionReleaseFactory(module, contextProvider, environmentHelperProvider);
  }

  /**
   * Static variant for callers that already have both arguments; null arguments are not checked
   * here and reach the module as given.
   */
  public static IApplicationService proxyProvidesApplicationService$app_produktionRelease(
      AppModule instance, Context context, IEnvironmentHelper environmentHelper) {
    return Preconditions.checkNotNull(
        instance.providesApplicationService$app_produktionRelease(context, environmentHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
