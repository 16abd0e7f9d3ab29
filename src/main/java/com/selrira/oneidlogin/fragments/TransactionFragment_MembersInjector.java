/*
 * Populates a TransactionFragment's manager and tracking-service fields. The constructor or create
 * captures two Dagger providers, and only injectMembers reads them, calling get() on each for
 * every fragment it is passed. The static inject methods skip the providers and assign a value
 * handed in by the caller.
 */
package com.selrira.oneidlogin.fragments;

import com.selrira.oneidlogin.interfaces.ITrackingService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionFragment_MembersInjector implements MembersInjector<TransactionFragment> {
    private final Provider<SelriraManager> selriraManagerProvider;

    private final Provider<ITrackingService> trackingServiceProvider;

    public TransactionFragment_MembersInjector(Provider<SelriraManager> selriraManagerProvider,
                                               Provider<ITrackingService> trackingServiceProvider) {
        this.selriraManagerProvider = selriraManagerProvider;
        this.trackingServiceProvider = trackingServiceProvider;
    }

    public static MembersInjector<TransactionFragment> create(
            Provider<SelriraManager> selriraManagerProvider,
            Provider<ITrackingService> trackingServiceProvider) {
        return new TransactionFragment_MembersInjector(selriraManagerProvider, trackingServiceProvider);
    }

    /**
     * Assignment order is manager, then tracking service. A null fragment ends in a
     * NullPointerException, and an exception from a provider stops the remaining assignment.
     */
    @Override
    public void injectMembers(TransactionFragment instance) {
        instance.selriraManager = selriraManagerProvider.get();
        instance.trackingService = trackingServiceProvider.get();
    }

    /**
     * Writes the manager field alone and leaves the tracking service as it was.
     */
    public static void injectSelriraManager(TransactionFragment instance,
                                          SelriraManager selriraManager) {
        instance.selriraManager = selriraManager;
    }

    public static void injectTrackingService(TransactionFragment instance,
                                             ITrackingService trackingService) {
        instance.trackingService = trackingService;
    }
}
