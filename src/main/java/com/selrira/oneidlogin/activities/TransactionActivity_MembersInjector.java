/*
 * Fills four fields of a TransactionActivity: the SelriraManager, the security service, the
 * Android NotificationManager and the tracking service. The constructor and create only keep the
 * providers. injectMembers calls get() on each provider in a fixed order and hands every result to
 * a static setter that assigns the matching field directly. Each static setter can also be called
 * alone to set a single field without the others.
 */
package com.selrira.oneidlogin.activities;

import android.app.NotificationManager;

import com.selrira.oneidlogin.interfaces.ISecurityService;
import com.selrira.oneidlogin.interfaces.ITrackingService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionActivity_MembersInjector implements MembersInjector<TransactionActivity> {
  private final Provider<SelriraManager> selriraManagerProvider;

  private final Provider<ISecurityService> securityServiceProvider;

  /**
   * The system NotificationManager is supplied through a provider in the same way as the other
   * dependencies.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<ITrackingService> trackingServiceProvider;

  public TransactionActivity_MembersInjector(
      Provider<SelriraManager> selriraManagerProvider,
      Provider<ISecurityService> securityServiceProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<ITrackingService> trackingServiceProvider) {
    this.selriraManagerProvider = selriraManagerProvider;
    this.securityServiceProvider = securityServiceProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.trackingServiceProvider = trackingServiceProvider;
  }

  public static MembersInjector<TransactionActivity> create(
      Provider<SelriraManager> selriraManagerProvider,
      Provider<ISecurityService> securityServiceProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<ITrackingService> trackingServiceProvider) {
    return new TransactionActivity_MembersInjector(selriraManagerProvider, securityServiceProvider, notificationManagerProvider, trackingServiceProvider);
  }

  @Override
  public void injectMembers(TransactionActivity instance) {
    // The order is manager, security, notification, tracking; if one get() throws, the fields
    // before it are already set and those after it are not.
    injectSelriraManager(instance, selriraManagerProvider.get());
    injectSecurityService(instance, securityServiceProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectTrackingService(instance, trackingServiceProvider.get());
  }

  /**
   * Each setter writes a field of TransactionActivity directly, so those four fields must not be
   * private.
   */
  public static void injectSelriraManager(TransactionActivity instance, SelriraManager selriraManager) {
    instance.selriraManager = selriraManager;
  }

  public static void injectSecurityService(TransactionActivity instance,
      ISecurityService securityService) {
    instance.securityService = securityService;
  }

  /**
   * Stores whatever is passed, null included; no check is made here.
   */
  public static void injectNotificationManager(TransactionActivity instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectTrackingService(TransactionActivity instance,
      ITrackingService trackingService) {
    instance.trackingService = trackingService;
  }
}
