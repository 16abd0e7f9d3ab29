/*
 * Connects transaction_fragment to a TransactionObserver. Two text views show its info and
 * countdown strings, and the accept and deny icons follow its accepted and denied flags. Five
 * views get the negated finished flag through setAnimatedVisibility, and the two buttons forward
 * clicks to onConfirmTransaction and onDeclineTransaction. Notifications set bits in mDirtyFlags:
 * 0x1 for a new observer or all properties, 0x2 finished, 0x4 info text, 0x8 countdown, 0x10
 * accepted and 0x20 denied, with 0x40 for a full rebind. executeBindings later takes and clears
 * the bits and touches only the views whose masks contain a set bit.
 */
package com.selrira.oneidlogin.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrira.oneidlogin.BR;
import com.selrira.oneidlogin.R;

public class TransactionFragmentBindingImpl extends TransactionFragmentBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.transaction_line_container, 8);
        sViewsWithIds.put(R.id.transaction_app_icon, 9);
        sViewsWithIds.put(R.id.line_animation_target_view, 10);
    }
    // views
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * One listener instance per button, reused across rebinds and repointed at the current
     * observer.
     */
    private com.selrira.oneidlogin.databinding.TransactionFragmentBindingImpl.OnClickListenerImpl mObserverOnDeclineTransactionAndroidViewViewOnClickListener;
    private com.selrira.oneidlogin.databinding.TransactionFragmentBindingImpl.OnClickListenerImpl1 mObserverOnConfirmTransactionAndroidViewViewOnClickListener;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TransactionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TransactionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot numbers do not follow argument order: lineAnimationTargetView comes from slot 10
        // and textView from slot 3. Any layout change means checking each cast here.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            );
        // Only the views at slots 0 to 7 have their tags cleared; the id-only views at 8 to 10 are
        // left alone.
        this.activation.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.textView.setTag(null);
        this.transactionAcceptIcon.setTag(null);
        this.transactionConfirmButton.setTag(null);
        this.transactionDeclineButton.setTag(null);
        this.transactionDenyIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings (0x7f, 0x43, 0x45, 0x41, 0x61,
                // 0x51, 0x49), so a full rebind refreshes every view and both listeners.
                mDirtyFlags = 0x40L;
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
            setObserver((com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObserver(@Nullable com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver Observer) {
        // Local field 0 is the only registration, so every notification from this observer arrives
        // at onChangeObserver below.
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
                return onChangeObserver((com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObserver(com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver ObserverObject, int fieldId) {
        // Each property has its own bit, so one notification marks only the views that depend on
        // it. Unknown ids return false and no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.isTransactionFinished) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == BR.infoText) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.countdownText) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == BR.isTransactionAccepted) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == BR.isTransactionDenied) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing together under the lock lets a notification that arrives
            // mid-pass queue the next pass instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver observer = mObserver;
        // These defaults apply to a null observer: both texts null, accepted and denied false, and
        // finished false, so its negation is true.
        java.lang.String observerInfoText = null;
        boolean observerTransactionAccepted = false;
        boolean observerTransactionFinishedNot = false;
        boolean observerTransactionDenied = false;
        java.lang.String observerCountdownText = null;
        com.selrira.oneidlogin.databinding.TransactionFragmentBindingImpl.OnClickListenerImpl observerOnDeclineTransactionAndroidViewViewOnClickListener = null;
        com.selrira.oneidlogin.databinding.TransactionFragmentBindingImpl.OnClickListenerImpl1 observerOnConfirmTransactionAndroidViewViewOnClickListener = null;
        boolean observerTransactionFinished = false;

        // 0x7f is the union of all seven bits, so this guard passes whenever anything is dirty;
        // each inner mask then limits which getters run.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x43 is finished (0x2) plus observer (0x1) plus full rebind (0x40). Flags of 0x2
            // alone re-read isTransactionFinished and call no other getter.
            if ((dirtyFlags & 0x43L) != 0) {
            if (observer != null) {
                observerTransactionFinished = observer.getIsTransactionFinished();
            }
            // read !observer.isTransactionFinished
            observerTransactionFinishedNot = !observerTransactionFinished;
        }
            if ((dirtyFlags & 0x45L) != 0) {
            if (observer != null) {
                observerInfoText = observer.getInfoText();
            }
        }
            // The click listeners depend only on the observer object, so only 0x1 or 0x40 rewires
            // them; property changes leave both buttons as they are.
            if ((dirtyFlags & 0x41L) != 0) {


                if (observer != null) {
                    // read observer::onDeclineTransaction
                    observerOnDeclineTransactionAndroidViewViewOnClickListener = (((mObserverOnDeclineTransactionAndroidViewViewOnClickListener == null) ? (mObserverOnDeclineTransactionAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.TransactionFragmentBindingImpl.OnClickListenerImpl()) : mObserverOnDeclineTransactionAndroidViewViewOnClickListener).setValue(observer));
                    // read observer::onConfirmTransaction
                    observerOnConfirmTransactionAndroidViewViewOnClickListener = (((mObserverOnConfirmTransactionAndroidViewViewOnClickListener == null) ? (mObserverOnConfirmTransactionAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.TransactionFragmentBindingImpl.OnClickListenerImpl1()) : mObserverOnConfirmTransactionAndroidViewViewOnClickListener).setValue(observer));
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {


                if (observer != null) {
                    // read observer.isTransactionDenied
                    observerTransactionDenied = observer.getIsTransactionDenied();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {


                if (observer != null) {
                    // read observer.isTransactionAccepted
                    observerTransactionAccepted = observer.getIsTransactionAccepted();
                }
            }
            // A countdownText notification (0x8) matches only this mask and the one guarding
            // textView's text, so nothing else is read or rewritten.
            if ((dirtyFlags & 0x49L) != 0) {
            if (observer != null) {
                observerCountdownText = observer.getCountdownText();
            }
        }
        }
        // One negated flag goes to five views: mboundView1, mboundView2, textView and both
        // buttons. A finished notification therefore updates all five in the same pass.
        if ((dirtyFlags & 0x43L) != 0) {

            com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver.setAnimatedVisibility(this.mboundView1, observerTransactionFinishedNot);
            com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver.setAnimatedVisibility(this.mboundView2, observerTransactionFinishedNot);
            com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver.setAnimatedVisibility(this.textView, observerTransactionFinishedNot);
            com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver.setAnimatedVisibility(this.transactionConfirmButton, observerTransactionFinishedNot);
            com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver.setAnimatedVisibility(this.transactionDeclineButton, observerTransactionFinishedNot);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // mboundView2 carries infoText, while mboundView1 has only its visibility bound here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, observerInfoText);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, observerCountdownText);
        }
        // The accept and deny icons each follow their own flag and bit (0x51 and 0x61), so each is
        // read and updated separately.
        if ((dirtyFlags & 0x51L) != 0) {

            com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver.setAnimatedVisibility(this.transactionAcceptIcon, observerTransactionAccepted);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.transactionConfirmButton.setOnClickListener(observerOnConfirmTransactionAndroidViewViewOnClickListener);
            // With no observer both variables stay null, which removes click handling from both
            // buttons.
            this.transactionDeclineButton.setOnClickListener(observerOnDeclineTransactionAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver.setAnimatedVisibility(this.transactionDenyIcon, observerTransactionDenied);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver value;
        public OnClickListenerImpl setValue(com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver value) {
            this.value = value;
            // A null observer yields null, so executeBindings installs no listener instead of one
            // with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The decline button's listener; OnClickListenerImpl1 below is the confirm
            // counterpart, and the two are separate classes because each forwards to a different
            // observer method.
            this.value.onDeclineTransaction(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver value;
        public OnClickListenerImpl1 setValue(com.selrira.oneidlogin.fragments.TransactionFragment.TransactionObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only when the confirm button holds this listener, which requires setValue to
            // have received a non-null observer.
            this.value.onConfirmTransaction(arg0);
        }
    }
}
