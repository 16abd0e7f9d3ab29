/*
 * Supplies the login service from four inputs: the event service, the security service, the SDK
 * object and the NotificationManager. Each comes from its own provider, asked only when get()
 * runs. The providers are asked again on every call, since this class keeps no instance. The
 * module method receives the values in that order, and a null result is rejected with a
 * NullPointerException on both the instance path and the static path.
 */
package com.selrira.oneidlogin.injection.module;

import android.app.NotificationManager;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.oneidlogin.interfaces.ISecurityService;
import com.selrira.oneidlogin.interfaces.selrira.IEventService;
import com.selrira.oneidlogin.interfaces.selrira.ILoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to {@link ServiceModule#provideLoginService(
 * IEventService, ISecurityService, AstSdk, NotificationManager)}; the provided value must be
 * non-null.
 */
public final class ServiceModule_ProvideLoginServiceFactory implements Factory<ILoginService> {
  private final ServiceModule module;

  /**
   * First of four providers resolved in get(); the order of these fields matches the order of the
   * module method's parameters.
   */
  private final Provider<IEventService> eventServiceProvider;

  private final Provider<ISecurityService> securityServiceProvider;

  private final Provider<AstSdk> sdkProvider;

  /**
   * Resolved last, so it is not requested if any earlier lookup throws.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  public ServiceModule_ProvideLoginServiceFactory(
      ServiceModule module,
      Provider<IEventService> eventServiceProvider,
      Provider<ISecurityService> securityServiceProvider,
      Provider<AstSdk> sdkProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.module = module;
    this.eventServiceProvider = eventServiceProvider;
    this.securityServiceProvider = securityServiceProvider;
    this.sdkProvider = sdkProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public ILoginService get() {
    // Four lookups run left to right before the module call; the module method runs only after all
    // four have returned.
    return Preconditions.checkNotNull(
        module.provideLoginService(eventServiceProvider.get(), securityServiceProvider.get(), sdkProvider.get(), notificationManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule_ProvideLoginServiceFactory create(ServiceModule module,
      Provider<IEventService> eventServiceProvider,
      Provider<ISecurityService> securityServiceProvider, Provider<AstSdk> sdkProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new ServiceModule_ProvideLoginServiceFactory(module, eventServiceProvider, securityServiceProvider, sdkProvider, notificationManagerProvider);
  }

  /**
   * Takes all four dependencies as resolved values, so a caller can build the service without
   * providers.
   */
  public static ILoginService proxyProvideLoginService(ServiceModule instance,
      IEventService eventService, ISecurityService securityService, AstSdk sdk,
      NotificationManager notificationManager) {
    return Preconditions.checkNotNull(
        instance.provideLoginService(eventService, securityService, sdk, notificationManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
