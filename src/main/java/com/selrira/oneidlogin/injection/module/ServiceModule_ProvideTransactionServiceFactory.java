/*
 * Supplies an ITransactionService by calling ServiceModule.provideTransactionService with an
 * IEventService and an AstSdk, using the same dependency pair the property factory uses. Each get
 * call asks both providers again and reruns the module method, so nothing is held between calls
 * here. create only wraps the constructor, and the static proxy runs the same module method with
 * already resolved arguments.
 */
package com.selrira.oneidlogin.injection.module;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.oneidlogin.interfaces.selrira.IEventService;
import com.selrira.oneidlogin.interfaces.selrira.ITransactionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideTransactionServiceFactory
    implements Factory<ITransactionService> {
  private final ServiceModule module;

  private final Provider<IEventService> eventServiceProvider;

  private final Provider<AstSdk> sdkProvider;

  public ServiceModule_ProvideTransactionServiceFactory(
      ServiceModule module,
      Provider<IEventService> eventServiceProvider,
      Provider<AstSdk> sdkProvider) {
    this.module = module;
    this.eventServiceProvider = eventServiceProvider;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public ITransactionService get() {
    // Arguments are evaluated left to right, so the event service provider is queried before the
    // SDK provider; a null from the module method throws here rather than reaching the caller.
    return Preconditions.checkNotNull(
        module.provideTransactionService(eventServiceProvider.get(), sdkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule_ProvideTransactionServiceFactory create(
      ServiceModule module,
      Provider<IEventService> eventServiceProvider,
      Provider<AstSdk> sdkProvider) {
    return new ServiceModule_ProvideTransactionServiceFactory(
        module, eventServiceProvider, sdkProvider);
  }

  /**
   * Gives callers that already hold both dependencies a way to build the service without
   * providers, while keeping the non-null rule.
   */
  public static ITransactionService proxyProvideTransactionService(
      ServiceModule instance, IEventService eventService, AstSdk sdk) {
    return Preconditions.checkNotNull(
        instance.provideTransactionService(eventService, sdk),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
