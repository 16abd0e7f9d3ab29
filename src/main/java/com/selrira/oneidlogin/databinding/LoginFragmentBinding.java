/*
 * Declares the view references and the observer slot for the login_fragment layout, and the static
 * entry points that create a binding for it. The inflate and bind overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the component variants. Those variants let
 * ViewDataBinding inflate or bind R.layout.login_fragment. The concrete subclass supplies
 * setObserver.
 */
package com.selrira.oneidlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrira.oneidlogin.R;
import com.selrira.oneidlogin.fragments.LoginFragment;

public abstract class LoginFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout activation;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginFragmentActivationLink;

  @NonNull
  public final TextView loginFragmentHeadline;

  @NonNull
  public final TextView loginFragmentPinLabel;

  @NonNull
  public final TextView loginFragmentUserIdLabel;

  @NonNull
  public final EditText loginPin;

  @NonNull
  public final Spinner loginUserIdSpinner;

  /**
   * Set through the subclass's setObserver and returned unchanged by getObserver; it may be null
   * until one is assigned.
   */
  @Bindable
  protected LoginFragment.LoginObserver mObserver;

  /**
   * Stores the views found in the inflated layout; _localFieldCount tells ViewDataBinding how many
   * observable fields the subclass registers.
   */
  protected LoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout activation, Button loginButton, TextView loginFragmentActivationLink,
      TextView loginFragmentHeadline, TextView loginFragmentPinLabel,
      TextView loginFragmentUserIdLabel, EditText loginPin, Spinner loginUserIdSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activation = activation;
    this.loginButton = loginButton;
    this.loginFragmentActivationLink = loginFragmentActivationLink;
    this.loginFragmentHeadline = loginFragmentHeadline;
    this.loginFragmentPinLabel = loginFragmentPinLabel;
    this.loginFragmentUserIdLabel = loginFragmentUserIdLabel;
    this.loginPin = loginPin;
    this.loginUserIdSpinner = loginUserIdSpinner;
  }

  /**
   * The implementing binding must store the observer in mObserver and refresh the views that
   * depend on it.
   */
  public abstract void setObserver(@Nullable LoginFragment.LoginObserver observer);

  @Nullable
  public LoginFragment.LoginObserver getObserver() {
    return mObserver;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments behave as in LayoutInflater: with attachToRoot false,
    // the root only supplies layout parameters.
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.login_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy.
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.login_fragment, null, false, component);
  }

  public static LoginFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from login_fragment; ViewDataBinding.bind resolves
    // the binding class from that layout id.
    return (LoginFragmentBinding)bind(component, view, R.layout.login_fragment);
  }
}
