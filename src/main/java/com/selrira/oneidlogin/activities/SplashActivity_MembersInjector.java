/*
 * Fills a SplashActivity's SelriraManager and application service fields. The two providers are
 * only stored by the constructor and create. injectMembers calls get() on both each time it runs
 * and passes the values to static setters that assign the fields directly.
 */
package com.selrira.oneidlogin.activities;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SelriraManager> selriraManagerProvider;

  private final Provider<IApplicationService> applicationServiceProvider;

  public SplashActivity_MembersInjector(
      Provider<SelriraManager> selriraManagerProvider,
      Provider<IApplicationService> applicationServiceProvider) {
    this.selriraManagerProvider = selriraManagerProvider;
    this.applicationServiceProvider = applicationServiceProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SelriraManager> selriraManagerProvider,
      Provider<IApplicationService> applicationServiceProvider) {
    return new SplashActivity_MembersInjector(selriraManagerProvider, applicationServiceProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Manager first, then application service; an exception from the manager's provider leaves
    // both fields unset.
    injectSelriraManager(instance, selriraManagerProvider.get());
    injectApplicationService(instance, applicationServiceProvider.get());
  }

  /**
   * Direct field write, so SplashActivity.selriraManager must not be private.
   */
  public static void injectSelriraManager(SplashActivity instance, SelriraManager selriraManager) {
    instance.selriraManager = selriraManager;
  }

  /**
   * Direct field write, so SplashActivity.applicationService must not be private; the value is
   * stored as given.
   */
  public static void injectApplicationService(SplashActivity instance,
      IApplicationService applicationService) {
    instance.applicationService = applicationService;
  }
}
