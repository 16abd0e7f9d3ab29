/*
 * Keeps the main activity's toolbar in step with a MainActivity.MainObserver. setObserver, or a
 * property change reported by the observer, sets bits in mDirtyFlags and requests a rebind;
 * executeBindings then takes and clears those bits and rereads only the observer values they
 * cover. Bit 0x1 means a new observer or a change to all its properties, 0x2
 * settingsIconVisibility, 0x4 closeSettingsIconVisibility and 0x8 a full invalidation. Two
 * listener stubs forward clicks on the settings and close-settings buttons to whichever observer
 * was bound last, and are reused across rebinds.
 */
package com.selrira.oneidlogin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrira.oneidlogin.BR;
import com.selrira.oneidlogin.R;

public class MainActivityBindingImpl extends MainActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached by id rather than by tag go into the bindings array at slots 4 to 7. The
        // views cast from slots 0 to 3 are the ones whose tags the constructor clears, which makes
        // up the 8 slots asked of mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.application_loader, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.toolbar_title, 6);
        sViewsWithIds.put(R.id.main_fragment_container, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Created on the first bind with a non-null observer, then reused; later binds only swap the
     * observer it calls.
     */
    private com.selrira.oneidlogin.databinding.MainActivityBindingImpl.OnClickListenerImpl mObserverOnClickSettingsAndroidViewViewOnClickListener;
    private com.selrira.oneidlogin.databinding.MainActivityBindingImpl.OnClickListenerImpl1 mObserverOnClickCloseSettingsAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8.
     */
    private long mDirtyFlags = -1L;

    public MainActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns the 8 views indexed by slot, which the
        // private constructor hands to the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MainActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; the only one, slot 0, is the observer
        // registered in setObserver.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views, so they no longer carry
        // them once bound.
        this.mboundView0.setTag(null);
        this.progressBarHolder.setTag(null);
        this.toolbarCloseSettingsButton.setTag(null);
        this.toolbarSettingsButton.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings applies every value, including the
        // defaults used while no observer is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough: each mask tested in executeBindings includes it, so every
                // value is reread and reapplied.
                mDirtyFlags = 0x8L;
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
        // Only the observer variable belongs to this layout; any other id returns false, so the
        // caller knows the value was not taken.
        if (BR.observer == variableId) {
            setObserver((com.selrira.oneidlogin.activities.MainActivity.MainObserver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setObserver(@Nullable com.selrira.oneidlogin.activities.MainActivity.MainObserver Observer) {
        // Moves the change listener at local field 0 from the old observer to the new one, so
        // onFieldChange hears only from the current observer.
        updateRegistration(0, Observer);
        this.mObserver = Observer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding itself that its observer property has changed.
        notifyPropertyChanged(BR.observer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObserver((com.selrira.oneidlogin.activities.MainActivity.MainObserver) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObserver(com.selrira.oneidlogin.activities.MainActivity.MainObserver Observer, int fieldId) {
        // Returning true asks for a rebind, and a property not listed returns false and triggers
        // nothing. For example, a change to settingsIconVisibility sets 0x2, which executeBindings
        // meets only in its 0xb mask.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.settingsIconVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.closeSettingsIconVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a bit set while the views are being
            // updated stays in mDirtyFlags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for a null observer: 0 is View.VISIBLE, so both buttons are shown.
        int observerSettingsIconVisibility = 0;
        int observerCloseSettingsIconVisibility = 0;
        android.view.View.OnClickListener observerOnClickSettingsAndroidViewViewOnClickListener = null;
        com.selrira.oneidlogin.databinding.MainActivityBindingImpl.OnClickListenerImpl1 observerOnClickCloseSettingsAndroidViewViewOnClickListener = null;
        com.selrira.oneidlogin.activities.MainActivity.MainObserver observer = mObserver;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x8|0x4|0x1. For example, a change to settingsIconVisibility alone leaves
                // dirtyFlags at 0x2, and 0x2 & 0xd is 0, so the close-settings visibility is not
                // reread.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (observer != null) {
                            // read observer.closeSettingsIconVisibility
                            observerCloseSettingsIconVisibility = observer.getCloseSettingsIconVisibility();
                        }
                }
                if ((dirtyFlags & 0xbL) != 0) {

                        if (observer != null) {
                            // read observer.settingsIconVisibility
                            observerSettingsIconVisibility = observer.getSettingsIconVisibility();
                        }
                }


                // 0x9 is 0x8|0x1: the click targets depend only on which observer is set, not on
                // either visibility property.
                if ((dirtyFlags & 0x9L) != 0) {

                        if (observer != null) {
                            // read observer::onClickSettings
                            observerOnClickSettingsAndroidViewViewOnClickListener = (((mObserverOnClickSettingsAndroidViewViewOnClickListener == null) ? (mObserverOnClickSettingsAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.MainActivityBindingImpl.OnClickListenerImpl()) : mObserverOnClickSettingsAndroidViewViewOnClickListener).setValue(observer));
                            // read observer::onClickCloseSettings
                            observerOnClickCloseSettingsAndroidViewViewOnClickListener = (((mObserverOnClickCloseSettingsAndroidViewViewOnClickListener == null) ? (mObserverOnClickCloseSettingsAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.MainActivityBindingImpl.OnClickListenerImpl1()) : mObserverOnClickCloseSettingsAndroidViewViewOnClickListener).setValue(observer));
                        }
                }
        }
        // With a null observer both listener locals stay null, so this clears the click listeners
        // of both buttons.
        if ((dirtyFlags & 0x9L) != 0) {

            this.toolbarCloseSettingsButton.setOnClickListener(observerOnClickCloseSettingsAndroidViewViewOnClickListener);
            this.toolbarSettingsButton.setOnClickListener(observerOnClickSettingsAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.toolbarCloseSettingsButton.setVisibility(observerCloseSettingsIconVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.toolbarSettingsButton.setVisibility(observerSettingsIconVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.activities.MainActivity.MainObserver value;
        /**
         * Returns null for a null observer, so setOnClickListener removes the listener rather than
         * installing one with no observer to call.
         */
        public OnClickListenerImpl setValue(com.selrira.oneidlogin.activities.MainActivity.MainObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls whichever observer the last setValue stored, so a rebind to a new observer
            // redirects clicks without replacing the listener object.
            this.value.onClickSettings(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.activities.MainActivity.MainObserver value;
        public OnClickListenerImpl1 setValue(com.selrira.oneidlogin.activities.MainActivity.MainObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as OnClickListenerImpl, forwarding to onClickCloseSettings instead.
            this.value.onClickCloseSettings(arg0);
        }
    }
}
