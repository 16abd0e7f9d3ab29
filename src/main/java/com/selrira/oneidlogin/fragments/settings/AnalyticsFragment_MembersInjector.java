/*
 * Injects a single application service into an AnalyticsFragment from a Dagger provider, calling
 * its get() again on every injectMembers call. injectApplicationService sets the same field from a
 * value given directly.
 */
package com.selrira.oneidlogin.fragments.settings;

import com.selrira.oneidlogin.interfaces.IApplicationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnalyticsFragment_MembersInjector implements MembersInjector<AnalyticsFragment> {
    private final Provider<IApplicationService> applicationServiceProvider;

    public AnalyticsFragment_MembersInjector(
            Provider<IApplicationService> applicationServiceProvider) {
        this.applicationServiceProvider = applicationServiceProvider;
    }

    public static MembersInjector<AnalyticsFragment> create(
            Provider<IApplicationService> applicationServiceProvider) {
        return new AnalyticsFragment_MembersInjector(applicationServiceProvider);
    }

    /**
     * Only this one field is written, and a null fragment ends in a NullPointerException.
     */
    @Override
    public void injectMembers(AnalyticsFragment instance) {
        instance.applicationService = applicationServiceProvider.get();
    }

    public static void injectApplicationService(AnalyticsFragment instance,
                                                IApplicationService applicationService) {
        instance.applicationService = applicationService;
    }
}
