/*
 * Drives the analytics settings switch from an AnalyticsFragment.AnalyticsObserver: the switch's
 * checked state follows the observer's isAnalyticsEnabled property, and its clicks go to the
 * observer's onClickSwitch. Changes arrive as dirty bits, 0x1 for a new observer or a BR._all
 * change, 0x2 for isAnalyticsEnabled and 0x4 for a full invalidation. executeBindings clears the
 * bits and reapplies only the values those bits cover.
 */
package com.selrira.oneidlogin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrira.oneidlogin.BR;

public class SettingsAnalyticsFragmentBindingImpl extends SettingsAnalyticsFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because both views are found by tag: activation in slot 0 and the switch in slot 1,
        // the 2 slots asked of mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.Switch mboundView1;
    /**
     * Created on the first bind with a non-null observer and reused afterwards.
     */
    private com.selrira.oneidlogin.databinding.SettingsAnalyticsFragmentBindingImpl.OnClickListenerImpl mObserverOnClickSwitchAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;

    public SettingsAnalyticsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SettingsAnalyticsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tags mapBindings used to find the layout and the switch.
        this.activation.setTag(null);
        this.mboundView1 = (android.widget.Switch) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside both masks of executeBindings, so the next pass reapplies the
                // checked state and the listener.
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
        // Any variable id other than BR.observer returns false, telling the caller the value was
        // not used.
        if (BR.observer == variableId) {
            setObserver((com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setObserver(@Nullable com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver Observer) {
        // Moves the change listener at local field 0 to the new observer, so onFieldChange reports
        // only its changes.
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
                return onChangeObserver((com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObserver(com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver Observer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.isAnalyticsEnabled) {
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
            // Taking and clearing under the lock keeps any bit set during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Default for a null observer: the switch is shown unchecked.
        boolean observerIsAnalyticsEnabled = false;
        com.selrira.oneidlogin.databinding.SettingsAnalyticsFragmentBindingImpl.OnClickListenerImpl observerOnClickSwitchAndroidViewViewOnClickListener = null;
        com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver observer = mObserver;

        // 0x7 is any bit, and the checked state depends on all three, so isAnalyticsEnabled is
        // reread on every pass.
        if ((dirtyFlags & 0x7L) != 0) {



                if (observer != null) {
                    // read observer.isAnalyticsEnabled
                    observerIsAnalyticsEnabled = observer.getIsAnalyticsEnabled();
                }


                // 0x5 is 0x4|0x1: the listener changes only when the observer is replaced or
                // everything is invalidated.
                if ((dirtyFlags & 0x5L) != 0) {

                        if (observer != null) {
                            // read observer::onClickSwitch
                            observerOnClickSwitchAndroidViewViewOnClickListener = (((mObserverOnClickSwitchAndroidViewViewOnClickListener == null) ? (mObserverOnClickSwitchAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.SettingsAnalyticsFragmentBindingImpl.OnClickListenerImpl()) : mObserverOnClickSwitchAndroidViewViewOnClickListener).setValue(observer));
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // CompoundButtonBindingAdapter.setChecked calls setChecked only when the value differs
            // from the switch's current state, so rebinding the same value changes nothing.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, observerIsAnalyticsEnabled);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null observer leaves the local null, which removes the switch's click listener.
            this.mboundView1.setOnClickListener(observerOnClickSwitchAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver value;
        public OnClickListenerImpl setValue(com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver value) {
            // Returning null for a null observer lets setOnClickListener clear the listener
            // instead of keeping one with nothing to call.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the observer from the latest setValue, so a new observer takes over
            // clicks without a new listener object.
            this.value.onClickSwitch(arg0);
        }
    }
}
