/*
 * Connects the main fragment's button to a MainFragment.LogoutObserver. setObserver registers the
 * observer as local field 0, stores it, sets dirty bit 0x1 and asks for a rebind; executeBindings
 * then points the button's click listener at the observer's onClickLogout. Bit 0x2 marks a full
 * invalidation, and among observer property changes only BR._all leads to a rebind.
 */
package com.selrira.oneidlogin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrira.oneidlogin.BR;

public class MainFragmentBindingImpl extends MainFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because no view is reached by id alone: the root and the button are both found by
        // tag, filling the 2 slots asked of mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created on the first bind with a non-null observer and then reused, with only its observer
     * swapped.
     */
    private com.selrira.oneidlogin.databinding.MainFragmentBindingImpl.OnClickListenerImpl mObserverOnClickLogoutAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public MainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            );
        // Clears the tags mapBindings used to find the button and the root.
        this.loginButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is inside the 0x3 mask of executeBindings, so the listener is rebound on the
                // next pass.
                mDirtyFlags = 0x2L;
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
        // Any variable id other than BR.observer returns false.
        if (BR.observer == variableId) {
            setObserver((com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setObserver(@Nullable com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver Observer) {
        // Moves the change listener at local field 0 to the new observer, so the old one no longer
        // triggers rebinds.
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
                return onChangeObserver((com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObserver(com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver Observer, int fieldId) {
        // The layout reads no single observer property, so only BR._all marks the observer dirty;
        // any named property change returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock keeps a bit set during this pass for the
            // next one.
            mDirtyFlags = 0;
        }
        com.selrira.oneidlogin.databinding.MainFragmentBindingImpl.OnClickListenerImpl observerOnClickLogoutAndroidViewViewOnClickListener = null;
        com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver observer = mObserver;

        // 0x3 is 0x2|0x1. For example, after setObserver(null) dirtyFlags is 0x1, the listener
        // local stays null, and the button's click listener is removed.
        if ((dirtyFlags & 0x3L) != 0) {



                if (observer != null) {
                    // read observer::onClickLogout
                    observerOnClickLogoutAndroidViewViewOnClickListener = (((mObserverOnClickLogoutAndroidViewViewOnClickListener == null) ? (mObserverOnClickLogoutAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.MainFragmentBindingImpl.OnClickListenerImpl()) : mObserverOnClickLogoutAndroidViewViewOnClickListener).setValue(observer));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.loginButton.setOnClickListener(observerOnClickLogoutAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver value;
        public OnClickListenerImpl setValue(com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver value) {
            this.value = value;
            // Returning null for a null observer makes setOnClickListener remove the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Uses the observer stored by the latest setValue, so rebinding redirects clicks
            // without a new listener.
            this.value.onClickLogout(arg0);
        }
    }
}
