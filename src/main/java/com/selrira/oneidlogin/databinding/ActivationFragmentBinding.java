/*
 * Holds references to the views of the activation_fragment layout and an ActivationObserver
 * binding variable, on top of ViewDataBinding. A subclass constructor passes in the
 * already-located views, and they stay fixed for the binding's life. The inflate overloads inflate
 * that layout through ViewDataBinding.inflateInternal, with or without a parent, and the bind
 * overloads attach to a view already inflated from it. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). setObserver is left to the subclass, while getObserver
 * reads the protected field.
 */
package com.selrira.oneidlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrira.oneidlogin.R;
import com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver;

public abstract class ActivationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activation;

  @NonNull
  public final Button activationActivateButton;

  @NonNull
  public final EditText activationActivationNumber;

  @NonNull
  public final TextView activationItweltButton;

  @NonNull
  public final EditText activationPasswordRepeation;

  @NonNull
  public final EditText activationPin;

  @NonNull
  public final EditText activationUserId;

  /**
   * Protected so the subclass's setObserver can store into it; it is null until set, and
   * getObserver returns whatever is stored here.
   */
  @Bindable
  protected ActivationObserver mObserver;

  protected ActivationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activation, Button activationActivateButton, EditText activationActivationNumber,
      TextView activationItweltButton, EditText activationPasswordRepeation, EditText activationPin,
      EditText activationUserId) {
    // The superclass receives the root view and the binding component before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.activation = activation;
    this.activationActivateButton = activationActivateButton;
    this.activationActivationNumber = activationActivationNumber;
    this.activationItweltButton = activationItweltButton;
    this.activationPasswordRepeation = activationPasswordRepeation;
    this.activationPin = activationPin;
    this.activationUserId = activationUserId;
  }

  public abstract void setObserver(@Nullable ActivationObserver observer);

  @Nullable
  public ActivationObserver getObserver() {
    return mObserver;
  }

  @NonNull
  public static ActivationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the new view is added to parent; with false, parent only supplies
    // layout parameters and the caller adds the view.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivationFragmentBinding>inflateInternal(inflater, R.layout.activation_fragment, parent, attachToParent, component);
  }

  @NonNull
  public static ActivationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the view is created detached, and the caller must place it.
    return ViewDataBinding.<ActivationFragmentBinding>inflateInternal(inflater, R.layout.activation_fragment, null, false, component);
  }

  public static ActivationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivationFragmentBinding)bind(component, view, R.layout.activation_fragment);
  }
}
