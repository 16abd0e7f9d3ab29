/*
 * Supplies the NotificationManager by resolving a Context from its provider and handing it to the
 * module's provider method. Both the instance get() path and the static proxy path reject a null
 * result with a NullPointerException carrying a fixed message.
 */
package com.selrira.oneidlogin.injection.module;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger-generated factory that delegates to
 * {@link AppModule#provideNotificationManager(Context)}; the provided value must be non-null.
 */
public final class AppModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final AppModule module;

  /**
   * Queried on every get() call, not at construction, so the Context is resolved only when the
   * manager is actually requested.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideNotificationManagerFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return Preconditions.checkNotNull(
        module.provideNotificationManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideNotificationManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  /**
   * Takes an already-resolved Context instead of a provider, for callers that hold the value
   * directly.
   */
  public static NotificationManager proxyProvideNotificationManager(AppModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
