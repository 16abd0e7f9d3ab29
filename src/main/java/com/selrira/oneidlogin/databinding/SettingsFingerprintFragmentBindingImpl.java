/*
 * Keeps one Switch on a settings screen in step with a SettingsFingerprintObserver. The switch's
 * checked state mirrors getUseFingerprint(), and its clicks go to onClickSwitch. setObserver and
 * property notifications only OR a bit into mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits and updates only the views they cover. Bit 0x1 means a new
 * observer or a change to all its properties, 0x2 means the useFingerprint property, and 0x4 means
 * a full rebind.
 */
package com.selrira.oneidlogin.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.selrira.oneidlogin.BR;

public class SettingsFingerprintFragmentBindingImpl extends SettingsFingerprintFragmentBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.Switch mboundView1;
    /**
     * One listener instance is kept across rebinds; executeBindings repoints it at the current
     * observer rather than allocating a new one each time.
     */
    private com.selrira.oneidlogin.databinding.SettingsFingerprintFragmentBindingImpl.OnClickListenerImpl mObserverOnClickSwitchAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces this with
     * 0x4 before the first bind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SettingsFingerprintFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The 2 sizes the array of views found in the layout: index 0 is the root LinearLayout and
        // index 1 the Switch. There are no included layouts and no id-only views, so both tables
        // are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SettingsFingerprintFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            );
        this.activation.setTag(null);
        this.mboundView1 = (android.widget.Switch) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x4 alone matches both masks in executeBindings (0x7 and 0x5),
        // so every view is refreshed.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.observer == variableId) {
            setObserver((com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObserver(@Nullable com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver Observer) {
        // Registers a property listener on local field 0 for this observer in place of the
        // previous one, so its later notifications reach onFieldChange.
        updateRegistration(0, Observer);
        this.mObserver = Observer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.observer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObserver((com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObserver(com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver ObserverObject, int fieldId) {
        // Returning true tells the caller a rebind is needed; ids other than _all and
        // useFingerprint return false and leave the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.useFingerprint) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a notification that arrives while
            // views are updating sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver observer = mObserver;
        // Stays false when there is no observer, so a null observer shows the switch unchecked.
        boolean observerUseFingerprint = false;
        com.selrira.oneidlogin.databinding.SettingsFingerprintFragmentBindingImpl.OnClickListenerImpl observerOnClickSwitchAndroidViewViewOnClickListener = null;

        // 0x7 covers all three bits. For example, a useFingerprint notification gives flags 0x2,
        // which matches here but not the 0x5 test below, so only the checked state changes.
        if ((dirtyFlags & 0x7L) != 0) {



                if (observer != null) {
                    // read observer.useFingerprint
                    observerUseFingerprint = observer.getUseFingerprint();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.mboundView1, observerUseFingerprint);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (observer != null) {
                // read observer::onClickSwitch
                observerOnClickSwitchAndroidViewViewOnClickListener = (((mObserverOnClickSwitchAndroidViewViewOnClickListener == null) ? (mObserverOnClickSwitchAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.SettingsFingerprintFragmentBindingImpl.OnClickListenerImpl()) : mObserverOnClickSwitchAndroidViewViewOnClickListener).setValue(observer));
            }

            // With a null observer this variable stays null, which removes the switch's click
            // listener.
            this.mboundView1.setOnClickListener(observerOnClickSwitchAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver value;
        public OnClickListenerImpl setValue(com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickSwitch(arg0);
        }
    }
}
