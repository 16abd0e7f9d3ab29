/*
 * Fills an ActivationFragment's manager and security-service fields from two Dagger providers. The
 * providers are held from construction or create, and they are asked for values only when
 * injectMembers runs, so each call takes new results from get() for the fragment it is given. The
 * static inject methods each set one field from a value the caller already has.
 */
package com.selrira.oneidlogin.fragments;

import com.selrira.oneidlogin.interfaces.ISecurityService;
import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivationFragment_MembersInjector implements MembersInjector<ActivationFragment> {
    private final Provider<SelriraManager> selriraManagerProvider;

    private final Provider<ISecurityService> securityServiceProvider;

    public ActivationFragment_MembersInjector(Provider<SelriraManager> selriraManagerProvider,
                                              Provider<ISecurityService> securityServiceProvider) {
        this.selriraManagerProvider = selriraManagerProvider;
        this.securityServiceProvider = securityServiceProvider;
    }

    public static MembersInjector<ActivationFragment> create(
            Provider<SelriraManager> selriraManagerProvider,
            Provider<ISecurityService> securityServiceProvider) {
        return new ActivationFragment_MembersInjector(selriraManagerProvider, securityServiceProvider);
    }

    /**
     * The manager is assigned before the security service, so if a provider's get() throws, any
     * field after it is left unset.
     */
    @Override
    public void injectMembers(ActivationFragment instance) {
        instance.selriraManager = selriraManagerProvider.get();
        instance.securityService = securityServiceProvider.get();
    }

    public static void injectSelriraManager(ActivationFragment instance,
                                          SelriraManager selriraManager) {
        instance.selriraManager = selriraManager;
    }

    public static void injectSecurityService(ActivationFragment instance,
                                             ISecurityService securityService) {
        instance.securityService = securityService;
    }
}
