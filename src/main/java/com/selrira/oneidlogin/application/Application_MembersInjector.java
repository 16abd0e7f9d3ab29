/*
 * Sets the application service field of an Application from one provider. injectMembers calls
 * get() on every invocation and passes the result to a static setter that writes the field
 * directly.
 */
package com.selrira.oneidlogin.application;

import com.selrira.oneidlogin.interfaces.IApplicationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Application_MembersInjector implements MembersInjector<Application> {
  private final Provider<IApplicationService> applicationServiceProvider;

  public Application_MembersInjector(Provider<IApplicationService> applicationServiceProvider) {
    this.applicationServiceProvider = applicationServiceProvider;
  }

  public static MembersInjector<Application> create(
      Provider<IApplicationService> applicationServiceProvider) {
    return new Application_MembersInjector(applicationServiceProvider);
  }

  @Override
  public void injectMembers(Application instance) {
    injectApplicationService(instance, applicationServiceProvider.get());
  }

  /**
   * Direct field write, so Application.applicationService must not be private; the value is stored
   * without a null check.
   */
  public static void injectApplicationService(Application instance,
      IApplicationService applicationService) {
    instance.applicationService = applicationService;
  }
}
