/*
 * Gives a MainFragment its manager and tracking service from two Dagger providers, which are
 * stored at construction and read only when injectMembers runs. Each injectMembers call invokes
 * get() on both providers for that fragment, while the static inject methods set one field each
 * from a value the caller supplies.
 */
package com.selrira.oneidlogin.fragments;

import com.selrira.oneidlogin.interfaces.ITrackingService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
    private final Provider<SelriraManager> selriraManagerProvider;

    private final Provider<ITrackingService> trackingServiceProvider;

    public MainFragment_MembersInjector(Provider<SelriraManager> selriraManagerProvider,
                                        Provider<ITrackingService> trackingServiceProvider) {
        this.selriraManagerProvider = selriraManagerProvider;
        this.trackingServiceProvider = trackingServiceProvider;
    }

    public static MembersInjector<MainFragment> create(
            Provider<SelriraManager> selriraManagerProvider,
            Provider<ITrackingService> trackingServiceProvider) {
        return new MainFragment_MembersInjector(selriraManagerProvider, trackingServiceProvider);
    }

    /**
     * The manager is assigned before the tracking service, so if the tracking provider's get()
     * throws, the fragment keeps the new manager but gets no new tracking service.
     */
    @Override
    public void injectMembers(MainFragment instance) {
        instance.selriraManager = selriraManagerProvider.get();
        instance.trackingService = trackingServiceProvider.get();
    }

    public static void injectSelriraManager(MainFragment instance,
                                          SelriraManager selriraManager) {
        instance.selriraManager = selriraManager;
    }

    public static void injectTrackingService(MainFragment instance,
                                             ITrackingService trackingService) {
        instance.trackingService = trackingService;
    }
}
