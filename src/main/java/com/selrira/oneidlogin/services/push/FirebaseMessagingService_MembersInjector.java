/*
 * Fills four fields of a FirebaseMessagingService from providers held by this injector.
 * injectMembers reads each provider once per call in a fixed order (application service, manager,
 * security service, notification manager) and passes each value to a static helper that assigns
 * the field directly. The fields therefore have to be visible from this package rather than
 * private. The helpers are public and static, so one field can be set from a value already in hand
 * without building an injector. None of these steps checks for null, so a provider that returns
 * null leaves that field null.
 */
package com.selrira.oneidlogin.services.push;

import android.app.NotificationManager;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.ISecurityService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {
  private final Provider<IApplicationService> applicationServiceProvider;

  private final Provider<SelriraManager> selriraManagerProvider;

  private final Provider<ISecurityService> securityServiceProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  public FirebaseMessagingService_MembersInjector(
      Provider<IApplicationService> applicationServiceProvider,
      Provider<SelriraManager> selriraManagerProvider,
      Provider<ISecurityService> securityServiceProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.applicationServiceProvider = applicationServiceProvider;
    this.selriraManagerProvider = selriraManagerProvider;
    this.securityServiceProvider = securityServiceProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  /**
   * Returns the MembersInjector interface type, not the concrete class, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<FirebaseMessagingService> create(
      Provider<IApplicationService> applicationServiceProvider,
      Provider<SelriraManager> selriraManagerProvider,
      Provider<ISecurityService> securityServiceProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new FirebaseMessagingService_MembersInjector(
        applicationServiceProvider,
        selriraManagerProvider,
        securityServiceProvider,
        notificationManagerProvider);
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    // Every call re-queries all four providers, so injecting the same service twice may store
    // different objects unless the providers themselves return shared ones.
    injectApplicationService(instance, applicationServiceProvider.get());
    injectSelriraManager(instance, selriraManagerProvider.get());
    injectSecurityService(instance, securityServiceProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  public static void injectApplicationService(
      FirebaseMessagingService instance, IApplicationService applicationService) {
    // Plain field assignment that overwrites any earlier value on this instance.
    instance.applicationService = applicationService;
  }

  public static void injectSelriraManager(
      FirebaseMessagingService instance, SelriraManager selriraManager) {
    instance.selriraManager = selriraManager;
  }

  public static void injectSecurityService(
      FirebaseMessagingService instance, ISecurityService securityService) {
    instance.securityService = securityService;
  }

  public static void injectNotificationManager(
      FirebaseMessagingService instance, NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
