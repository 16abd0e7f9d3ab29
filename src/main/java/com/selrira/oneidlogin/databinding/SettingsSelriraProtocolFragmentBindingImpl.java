/*
 * Drives the Switch on the protocol settings screen from a SelriraProtocolObserver. Its checked
 * state follows getIsSelriraProtocolEnabled(), and clicks are passed to onClickSwitch. setObserver
 * and property notifications only record dirty bits and request a rebind. executeBindings then
 * applies everything recorded so far in one pass, reading the observer once per pass.
 */
package com.selrira.oneidlogin.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.selrira.oneidlogin.BR;

/**
 * Binds the root and a single Switch to a SelriraProtocolObserver. Dirty bits: 0x1 observer replaced
 * or all its properties changed, 0x2 the isSelriraProtocolEnabled property, 0x4 a full rebind.
 */
public class SettingsSelriraProtocolFragmentBindingImpl extends SettingsSelriraProtocolFragmentBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.Switch mboundView1;
    /**
     * A single reused listener; each rebind that touches it points it at the current observer
     * through setValue.
     */
    private com.selrira.oneidlogin.databinding.SettingsSelriraProtocolFragmentBindingImpl.OnClickListenerImpl mObserverOnClickSwitchAndroidViewViewOnClickListener;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SettingsSelriraProtocolFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Two slots: 0 for the root LinearLayout, 1 for the Switch. No layout is included and no
        // view is collected by id alone, so both lookup tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SettingsSelriraProtocolFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tag each bound view carried for lookup, then records the binding on the root
        // before the first full bind is scheduled.
        this.activation.setTag(null);
        this.mboundView1 = (android.widget.Switch) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces any earlier bits with 0x4, which matches both the 0x7 and 0x5 masks, so the
        // first pass sets the checked state and the listener.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one added after a rebind was queued, means the views are
            // behind the observer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The observer is the only variable in this layout; other ids report false so the caller
        // knows the value was not taken.
        if (BR.observer == variableId) {
            setObserver((com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment.SelriraProtocolObserver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObserver(@Nullable com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment.SelriraProtocolObserver Observer) {
        // Field 0 is the only registration slot; this moves the property listener to the new
        // observer so its notifications reach onFieldChange.
        updateRegistration(0, Observer);
        this.mObserver = Observer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its observer variable changed, before the rebind
        // request.
        notifyPropertyChanged(BR.observer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObserver((com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment.SelriraProtocolObserver) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is a change to every property, and 27 is isSelriraProtocolEnabled. Both return true
     * so a rebind is scheduled, and other ids are ignored.
     */
    private boolean onChangeObserver(com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment.SelriraProtocolObserver ObserverObject, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.isSelriraProtocolEnabled) {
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
            dirtyFlags = mDirtyFlags;
            // Bits are copied and zeroed in one locked step, so a change that lands mid-pass is
            // kept for a following pass.
            mDirtyFlags = 0;
        }
        com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment.SelriraProtocolObserver observer = mObserver;
        // Stays false for a null observer, leaving the switch unchecked.
        boolean observerIsSelriraProtocolEnabled = false;
        com.selrira.oneidlogin.databinding.SettingsSelriraProtocolFragmentBindingImpl.OnClickListenerImpl observerOnClickSwitchAndroidViewViewOnClickListener = null;

        // Every bit re-reads the enabled flag. For example, an isSelriraProtocolEnabled
        // notification alone sets 0x2: it passes this test but fails the 0x5 test, so the listener
        // is not rewired.
        if ((dirtyFlags & 0x7L) != 0) {



                if (observer != null) {
                    // read observer.isSelriraProtocolEnabled
                    observerIsSelriraProtocolEnabled = observer.getIsSelriraProtocolEnabled();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.mboundView1, observerIsSelriraProtocolEnabled);
        }
        // Only a new observer (0x1) or a full rebind (0x4) rewires the click listener, since it
        // depends on the observer object and not on its properties.
        if ((dirtyFlags & 0x5L) != 0) {
            if (observer != null) {
                // read observer::onClickSwitch
                observerOnClickSwitchAndroidViewViewOnClickListener = (((mObserverOnClickSwitchAndroidViewViewOnClickListener == null) ? (mObserverOnClickSwitchAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.SettingsSelriraProtocolFragmentBindingImpl.OnClickListenerImpl()) : mObserverOnClickSwitchAndroidViewViewOnClickListener).setValue(observer));
            }

            // Null when there is no observer, which removes click handling from the switch.
            this.mboundView1.setOnClickListener(observerOnClickSwitchAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment.SelriraProtocolObserver value;
        public OnClickListenerImpl setValue(com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment.SelriraProtocolObserver value) {
            this.value = value;
            // The null return for a null observer is what lets executeBindings clear the view's
            // listener instead of installing one with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value being set: the view only gets this listener after setValue returned
            // it for a non-null observer.
            this.value.onClickSwitch(arg0);
        }
    }
}
