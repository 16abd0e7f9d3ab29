/*
 * Supplies a SelriraProtocolFragment with its application service, tracking service and manager
 * from three Dagger providers held since construction. injectMembers reads each provider once per
 * call with get() and writes the results straight into the fragment's fields. The three static
 * inject methods each set one of those fields from a value the caller gives and leave the other
 * two untouched.
 */
package com.selrira.oneidlogin.fragments.settings;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.ITrackingService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for SelriraProtocolFragment; here the application service comes first in
 * the parameter order, unlike the other injectors.
 */
public final class SelriraProtocolFragment_MembersInjector implements MembersInjector<SelriraProtocolFragment> {
    private final Provider<IApplicationService> applicationServiceProvider;

    private final Provider<ITrackingService> trackingServiceProvider;

    private final Provider<SelriraManager> selriraManagerProvider;

    /**
     * Each argument is stored in the field of the matching type, and create forwards its arguments
     * here in the same order.
     */
    public SelriraProtocolFragment_MembersInjector(
            Provider<IApplicationService> applicationServiceProvider,
            Provider<ITrackingService> trackingServiceProvider,
            Provider<SelriraManager> selriraManagerProvider) {
        this.applicationServiceProvider = applicationServiceProvider;
        this.trackingServiceProvider = trackingServiceProvider;
        this.selriraManagerProvider = selriraManagerProvider;
    }

    public static MembersInjector<SelriraProtocolFragment> create(
            Provider<IApplicationService> applicationServiceProvider,
            Provider<ITrackingService> trackingServiceProvider,
            Provider<SelriraManager> selriraManagerProvider) {
        return new SelriraProtocolFragment_MembersInjector(applicationServiceProvider,
                trackingServiceProvider, selriraManagerProvider);
    }

    /**
     * Writes happen in field order, application service first and manager last, so an exception
     * from a later provider leaves the earlier fields already replaced.
     */
    @Override
    public void injectMembers(SelriraProtocolFragment instance) {
        instance.applicationService = applicationServiceProvider.get();
        instance.trackingService = trackingServiceProvider.get();
        instance.selriraManager = selriraManagerProvider.get();
    }

    public static void injectApplicationService(SelriraProtocolFragment instance,
                                                IApplicationService applicationService) {
        instance.applicationService = applicationService;
    }

    public static void injectTrackingService(SelriraProtocolFragment instance,
                                             ITrackingService trackingService) {
        instance.trackingService = trackingService;
    }

    /**
     * Changes only the manager field and keeps the application and tracking services as they were.
     */
    public static void injectSelriraManager(SelriraProtocolFragment instance,
                                          SelriraManager selriraManager) {
        instance.selriraManager = selriraManager;
    }
}
