/*
 * Supplies the tracking service from a Context and the application service; both come from
 * providers that are asked only when get() runs. The constructor and the static create method wire
 * the providers in the same way. The static proxy path lets callers pass resolved values instead.
 * Either path throws a NullPointerException if the module yields null.
 */
package com.selrira.oneidlogin.injection.module;

import android.content.Context;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.ITrackingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to
 * {@link AppModule#provideTrackingService(Context, IApplicationService)}; the provided value
 * must be non-null.
 */
public final class AppModule_ProvideTrackingServiceFactory implements Factory<ITrackingService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolved second in get(); its result is passed unchanged as the module's second argument.
   */
  private final Provider<IApplicationService> applicationServiceProvider;

  public AppModule_ProvideTrackingServiceFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<IApplicationService> applicationServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.applicationServiceProvider = applicationServiceProvider;
  }

  @Override
  public ITrackingService get() {
    // Context is resolved before the application service because Java evaluates arguments left to
    // right; an exception from the first provider skips the second lookup and the module call.
    return Preconditions.checkNotNull(
        module.provideTrackingService(contextProvider.get(), applicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideTrackingServiceFactory create(AppModule module,
      Provider<Context> contextProvider,
      Provider<IApplicationService> applicationServiceProvider) {
    return new AppModule_ProvideTrackingServiceFactory(module, contextProvider, applicationServiceProvider);
  }

  /**
   * Static path for callers that already hold both dependencies; the arguments go to the module in
   * the same order as in get().
   */
  public static ITrackingService proxyProvideTrackingService(AppModule instance, Context context,
      IApplicationService applicationService) {
    return Preconditions.checkNotNull(
        instance.provideTrackingService(context, applicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
