/*
 * Base binding for the change_pin_fragment layout: it holds the root layout, one button and three
 * pin fields, together with the bindable observer, and leaves setObserver to a concrete subclass.
 * The static inflate and bind methods create a binding from a fresh inflation or an existing view,
 * using the default component unless one is given.
 */
package com.selrira.oneidlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrira.oneidlogin.R;
import com.selrira.oneidlogin.fragments.settings.ChangePinFragment;

public abstract class ChangePinFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activation;

  @NonNull
  public final Button activationActivateButton;

  @NonNull
  public final EditText changePinCurrentpin;

  @NonNull
  public final EditText changePinNewpin;

  @NonNull
  public final EditText changePinNewpinRepeation;

  @Bindable
  protected ChangePinFragment.ChangePinFragmentObserver mObserver;

  protected ChangePinFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activation, Button activationActivateButton, EditText changePinCurrentpin,
      EditText changePinNewpin, EditText changePinNewpinRepeation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activation = activation;
    this.activationActivateButton = activationActivateButton;
    this.changePinCurrentpin = changePinCurrentpin;
    this.changePinNewpin = changePinNewpin;
    this.changePinNewpinRepeation = changePinNewpinRepeation;
  }

  public abstract void setObserver(@Nullable ChangePinFragment.ChangePinFragmentObserver observer);

  @Nullable
  public ChangePinFragment.ChangePinFragmentObserver getObserver() {
    return mObserver;
  }

  @NonNull
  public static ChangePinFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Passing a null root with attachToRoot false in the other overloads inflates without
    // attaching to a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChangePinFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates change_pin_fragment and wraps it in the binding for that layout.
    return ViewDataBinding.<ChangePinFragmentBinding>inflateInternal(inflater, R.layout.change_pin_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ChangePinFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChangePinFragmentBinding inflate(LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChangePinFragmentBinding>inflateInternal(inflater, R.layout.change_pin_fragment, null, false, component);
  }

  public static ChangePinFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChangePinFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from change_pin_fragment, and the cast assumes the binding
    // returned matches this layout.
    return (ChangePinFragmentBinding)bind(component, view, R.layout.change_pin_fragment);
  }
}
