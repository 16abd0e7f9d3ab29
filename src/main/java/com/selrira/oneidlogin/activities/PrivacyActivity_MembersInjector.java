/*
 * Fills a PrivacyActivity's application service and SelriraManager fields from two providers
 * stored at construction. injectMembers calls get() on each provider every time it runs. It hands
 * the results to static setters that assign the fields directly, so those setters can also set one
 * field alone.
 */
package com.selrira.oneidlogin.activities;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyActivity_MembersInjector implements MembersInjector<PrivacyActivity> {
  private final Provider<IApplicationService> applicationServiceProvider;

  private final Provider<SelriraManager> selriraManagerProvider;

  public PrivacyActivity_MembersInjector(
      Provider<IApplicationService> applicationServiceProvider,
      Provider<SelriraManager> selriraManagerProvider) {
    this.applicationServiceProvider = applicationServiceProvider;
    this.selriraManagerProvider = selriraManagerProvider;
  }

  public static MembersInjector<PrivacyActivity> create(
      Provider<IApplicationService> applicationServiceProvider,
      Provider<SelriraManager> selriraManagerProvider) {
    return new PrivacyActivity_MembersInjector(applicationServiceProvider, selriraManagerProvider);
  }

  @Override
  public void injectMembers(PrivacyActivity instance) {
    // The application service is resolved before the manager; a failing get() on the first leaves
    // both fields unset.
    injectApplicationService(instance, applicationServiceProvider.get());
    injectSelriraManager(instance, selriraManagerProvider.get());
  }

  /**
   * Writes the field directly, so PrivacyActivity.applicationService must not be private.
   */
  public static void injectApplicationService(PrivacyActivity instance,
      IApplicationService applicationService) {
    instance.applicationService = applicationService;
  }

  /**
   * Direct field write, so PrivacyActivity.selriraManager must stay at least package-visible.
   */
  public static void injectSelriraManager(PrivacyActivity instance, SelriraManager selriraManager) {
    instance.selriraManager = selriraManager;
  }
}
