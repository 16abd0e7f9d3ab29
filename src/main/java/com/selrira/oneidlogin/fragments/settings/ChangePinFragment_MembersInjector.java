/*
 * Fills a ChangePinFragment's single manager field, either from the stored Dagger provider each
 * time injectMembers runs or, through injectSelriraManager, from a manager the caller passes in.
 */
package com.selrira.oneidlogin.fragments.settings;

import com.selrira.oneidlogin.manager.SelriraManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePinFragment_MembersInjector implements MembersInjector<ChangePinFragment> {
    private final Provider<SelriraManager> selriraManagerProvider;

    /**
     * The provider is only kept here, and nothing is fetched from it until injectMembers runs.
     */
    public ChangePinFragment_MembersInjector(Provider<SelriraManager> selriraManagerProvider) {
        this.selriraManagerProvider = selriraManagerProvider;
    }

    public static MembersInjector<ChangePinFragment> create(
            Provider<SelriraManager> selriraManagerProvider) {
        return new ChangePinFragment_MembersInjector(selriraManagerProvider);
    }

    @Override
    public void injectMembers(ChangePinFragment instance) {
        instance.selriraManager = selriraManagerProvider.get();
    }

    public static void injectSelriraManager(ChangePinFragment instance,
                                          SelriraManager selriraManager) {
        instance.selriraManager = selriraManager;
    }
}
