/*
 * Abstract base for the transaction_fragment binding. It holds nine view references (a
 * LinearLayout, a plain View, a TextView, three ImageViews, two Buttons and a ConstraintLayout)
 * plus the bound TransactionObserver. The concrete subclass passes the views in through the
 * constructor and implements setObserver. The static inflate and bind overloads are all tied to
 * the transaction_fragment layout and return whichever concrete binding the library creates for
 * it.
 */
package com.selrira.oneidlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrira.oneidlogin.R;
import com.selrira.oneidlogin.fragments.TransactionFragment;

public abstract class TransactionFragmentBinding extends ViewDataBinding {
    /**
     * Parameters follow the alphabetical order of the field names, not the layout order, so a
     * subclass must cast and pass each view into its matching slot.
     */
    protected TransactionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout activation
        , android.view.View lineAnimationTargetView
        , android.widget.TextView textView
        , android.widget.ImageView transactionAcceptIcon
        , android.widget.ImageView transactionAppIcon
        , Button transactionConfirmButton
        , Button transactionDeclineButton
        , android.widget.ImageView transactionDenyIcon
        , ConstraintLayout transactionLineContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activation = activation;
        this.lineAnimationTargetView = lineAnimationTargetView;
        this.textView = textView;
        this.transactionAcceptIcon = transactionAcceptIcon;
        this.transactionAppIcon = transactionAppIcon;
        this.transactionConfirmButton = transactionConfirmButton;
        this.transactionDeclineButton = transactionDeclineButton;
        this.transactionDenyIcon = transactionDenyIcon;
        this.transactionLineContainer = transactionLineContainer;
    }
    /**
     * Public and final: assigned once in the constructor and readable by any code holding the
     * binding.
     */
    public final android.widget.LinearLayout activation;
    public final android.view.View lineAnimationTargetView;
    public final android.widget.TextView textView;
    public final android.widget.ImageView transactionAcceptIcon;
    @NonNull
    public final android.widget.ImageView transactionAppIcon;
    public final Button transactionConfirmButton;
    public final Button transactionDeclineButton;
    public final android.widget.ImageView transactionDenyIcon;
    @NonNull
    public final ConstraintLayout transactionLineContainer;
    @Bindable
    protected TransactionFragment.TransactionObserver mObserver;
    /**
     * The subclass stores the value in mObserver and schedules a rebind, so getObserver returns
     * what was last set here.
     */
    public abstract void setObserver(@Nullable TransactionFragment.TransactionObserver Observer);
    @Nullable
    public TransactionFragment.TransactionObserver getObserver() {
        return mObserver;
    }
    @NonNull
    public static TransactionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the library's default binding component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TransactionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every inflate path fixes R.layout.transaction_fragment, so a binding made here always
        // matches that layout.
        return ViewDataBinding.<TransactionFragmentBinding>inflateInternal(inflater, R.layout.transaction_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TransactionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TransactionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<TransactionFragmentBinding>inflateInternal(inflater, R.layout.transaction_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static TransactionFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TransactionFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes view was inflated from transaction_fragment.
        return (TransactionFragmentBinding)bind(bindingComponent, view, R.layout.transaction_fragment);
    }
}
