/*
 * Supplies a LoginFragment with its manager and its application, tracking and security services,
 * taken from four Dagger providers. The constructor only stores the providers. Each injectMembers
 * call asks every provider for a value with get() and writes it straight into the fragment's
 * fields, so those fields must be reachable from this package. The static inject methods each set
 * one field from a value the caller passes, without using a provider.
 */
package com.selrira.oneidlogin.fragments;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.ISecurityService;
import com.selrira.oneidlogin.interfaces.ITrackingService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
    private final Provider<SelriraManager> selriraManagerProvider;

    private final Provider<IApplicationService> applicationServiceProvider;

    private final Provider<ITrackingService> trackingServiceProvider;

    private final Provider<ISecurityService> securityServiceProvider;

    public LoginFragment_MembersInjector(Provider<SelriraManager> selriraManagerProvider,
                                         Provider<IApplicationService> applicationServiceProvider,
                                         Provider<ITrackingService> trackingServiceProvider,
                                         Provider<ISecurityService> securityServiceProvider) {
        this.selriraManagerProvider = selriraManagerProvider;
        this.applicationServiceProvider = applicationServiceProvider;
        this.trackingServiceProvider = trackingServiceProvider;
        this.securityServiceProvider = securityServiceProvider;
    }

    /**
     * Static factory that returns the same injector the public constructor would build from these
     * four providers.
     */
    public static MembersInjector<LoginFragment> create(
            Provider<SelriraManager> selriraManagerProvider,
            Provider<IApplicationService> applicationServiceProvider,
            Provider<ITrackingService> trackingServiceProvider,
            Provider<ISecurityService> securityServiceProvider) {
        return new LoginFragment_MembersInjector(selriraManagerProvider, applicationServiceProvider,
                trackingServiceProvider, securityServiceProvider);
    }

    /**
     * Fields are written in declaration order. A failing get() leaves the later fields at their
     * previous values, and a null instance fails with a NullPointerException on the first
     * assignment.
     */
    @Override
    public void injectMembers(LoginFragment instance) {
        instance.selriraManager = selriraManagerProvider.get();
        instance.applicationService = applicationServiceProvider.get();
        instance.trackingService = trackingServiceProvider.get();
        instance.securityService = securityServiceProvider.get();
    }

    /**
     * Sets only the manager field and leaves the fragment's other three fields as they are.
     */
    public static void injectSelriraManager(LoginFragment instance,
                                          SelriraManager selriraManager) {
        instance.selriraManager = selriraManager;
    }

    public static void injectApplicationService(LoginFragment instance,
                                                IApplicationService applicationService) {
        instance.applicationService = applicationService;
    }

    public static void injectTrackingService(LoginFragment instance,
                                             ITrackingService trackingService) {
        instance.trackingService = trackingService;
    }

    public static void injectSecurityService(LoginFragment instance,
                                             ISecurityService securityService) {
        instance.securityService = securityService;
    }
}
