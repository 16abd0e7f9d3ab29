/*
 * Fills a MainActivity's three dependency fields from providers it keeps since construction.
 * create and the constructor only store the providers. injectMembers then calls get() on each
 * provider in a fixed order and passes each result to a static setter that assigns the activity
 * field directly. Because get() runs on every injectMembers call, each provider decides whether
 * two activities share one instance.
 */
package com.selrira.oneidlogin.activities;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.ISecurityService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<SelriraManager> selriraManagerProvider;

  private final Provider<IApplicationService> applicationServiceProvider;

  private final Provider<ISecurityService> securityServiceProvider;

  public MainActivity_MembersInjector(
      Provider<SelriraManager> selriraManagerProvider,
      Provider<IApplicationService> applicationServiceProvider,
      Provider<ISecurityService> securityServiceProvider) {
    this.selriraManagerProvider = selriraManagerProvider;
    this.applicationServiceProvider = applicationServiceProvider;
    this.securityServiceProvider = securityServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SelriraManager> selriraManagerProvider,
      Provider<IApplicationService> applicationServiceProvider,
      Provider<ISecurityService> securityServiceProvider) {
    return new MainActivity_MembersInjector(selriraManagerProvider, applicationServiceProvider, securityServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are filled in this order; if a get() throws, the earlier fields stay set and the
    // later ones stay untouched.
    injectSelriraManager(instance, selriraManagerProvider.get());
    injectApplicationService(instance, applicationServiceProvider.get());
    injectSecurityService(instance, securityServiceProvider.get());
  }

  /**
   * Writes the field directly, so MainActivity.selriraManager must not be private; the static form
   * lets callers inject one field alone.
   */
  public static void injectSelriraManager(MainActivity instance, SelriraManager selriraManager) {
    instance.selriraManager = selriraManager;
  }

  /**
   * Stores the value as given, with no null check.
   */
  public static void injectApplicationService(MainActivity instance,
      IApplicationService applicationService) {
    instance.applicationService = applicationService;
  }

  public static void injectSecurityService(MainActivity instance,
      ISecurityService securityService) {
    instance.securityService = securityService;
  }
}
