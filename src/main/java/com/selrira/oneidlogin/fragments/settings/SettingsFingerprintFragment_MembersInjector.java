/*
 * Gives a SettingsFingerprintFragment its application and security services from two Dagger
 * providers kept from construction. Every injectMembers call asks both providers for a value and
 * assigns it. The two static inject methods set one field apiece from an object the caller already
 * has, which lets a single dependency be replaced without invoking any provider.
 */
package com.selrira.oneidlogin.fragments.settings;

import com.selrira.oneidlogin.interfaces.IApplicationService;
import com.selrira.oneidlogin.interfaces.ISecurityService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFingerprintFragment_MembersInjector implements MembersInjector<SettingsFingerprintFragment> {
    private final Provider<IApplicationService> applicationServiceProvider;

    private final Provider<ISecurityService> securityServiceProvider;

    public SettingsFingerprintFragment_MembersInjector(
            Provider<IApplicationService> applicationServiceProvider,
            Provider<ISecurityService> securityServiceProvider) {
        this.applicationServiceProvider = applicationServiceProvider;
        this.securityServiceProvider = securityServiceProvider;
    }

    public static MembersInjector<SettingsFingerprintFragment> create(
            Provider<IApplicationService> applicationServiceProvider,
            Provider<ISecurityService> securityServiceProvider) {
        return new SettingsFingerprintFragment_MembersInjector(applicationServiceProvider,
                securityServiceProvider);
    }

    /**
     * The application service is assigned before the security service, so a throwing security
     * provider leaves the new application service in place.
     */
    @Override
    public void injectMembers(SettingsFingerprintFragment instance) {
        instance.applicationService = applicationServiceProvider.get();
        instance.securityService = securityServiceProvider.get();
    }

    public static void injectApplicationService(SettingsFingerprintFragment instance,
                                                IApplicationService applicationService) {
        instance.applicationService = applicationService;
    }

    /**
     * Leaves the application service field unchanged.
     */
    public static void injectSecurityService(SettingsFingerprintFragment instance,
                                             ISecurityService securityService) {
        instance.securityService = securityService;
    }
}
