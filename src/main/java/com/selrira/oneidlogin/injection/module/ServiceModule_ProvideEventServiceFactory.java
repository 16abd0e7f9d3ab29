/*
 * Supplies the event service, which needs three inputs: the configuration service, a Context and
 * the tracking service. Each input stays behind its provider until get() runs. The three are then
 * resolved in that order and passed to the module method, and nothing is cached between calls. A
 * null from the module is rejected with a NullPointerException on both the instance path and the
 * static proxy.
 */
package com.selrira.oneidlogin.injection.module;

import android.content.Context;

import com.selrira.oneidlogin.interfaces.ITrackingService;
import com.selrira.oneidlogin.interfaces.selrira.IConfigurationService;
import com.selrira.oneidlogin.interfaces.selrira.IEventService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to
 * {@link ServiceModule#provideEventService(IConfigurationService, Context, ITrackingService)};
 * the provided value must be non-null.
 */
public final class ServiceModule_ProvideEventServiceFactory implements Factory<IEventService> {
  private final ServiceModule module;

  /**
   * First provider consulted in get(); the configuration service it returns is passed as the
   * module's first argument.
   */
  private final Provider<IConfigurationService> configurationServiceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Resolved last, so it is not requested if either earlier lookup throws.
   */
  private final Provider<ITrackingService> trackingServiceProvider;

  public ServiceModule_ProvideEventServiceFactory(
      ServiceModule module,
      Provider<IConfigurationService> configurationServiceProvider,
      Provider<Context> contextProvider,
      Provider<ITrackingService> trackingServiceProvider) {
    this.module = module;
    this.configurationServiceProvider = configurationServiceProvider;
    this.contextProvider = contextProvider;
    this.trackingServiceProvider = trackingServiceProvider;
  }

  @Override
  public IEventService get() {
    // If any provider throws, the providers after it in the argument list are not asked and the
    // module method does not run.
    return Preconditions.checkNotNull(
        module.provideEventService(configurationServiceProvider.get(), contextProvider.get(), trackingServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule_ProvideEventServiceFactory create(ServiceModule module,
      Provider<IConfigurationService> configurationServiceProvider,
      Provider<Context> contextProvider, Provider<ITrackingService> trackingServiceProvider) {
    return new ServiceModule_ProvideEventServiceFactory(module, configurationServiceProvider, contextProvider, trackingServiceProvider);
  }

  /**
   * Static path for callers that already hold all three dependencies; the arguments are forwarded
   * in the same order as in get().
   */
  public static IEventService proxyProvideEventService(ServiceModule instance,
      IConfigurationService configurationService, Context context,
      ITrackingService trackingService) {
    return Preconditions.checkNotNull(
        instance.provideEventService(configurationService, context, trackingService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
