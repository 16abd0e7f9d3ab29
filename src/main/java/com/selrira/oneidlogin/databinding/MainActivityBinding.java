/*
 * Declares the typed binding for the main_activity layout, with final references to the toolbar,
 * its title and its two settings buttons, the fragment container, the progress holder and the
 * loader view. It also holds a bindable MainActivity.MainObserver, which a subclass stores through
 * setObserver. The static inflate and bind overloads all resolve to ViewDataBinding's
 * inflateInternal or bind with R.layout.main_activity, and the overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.selrira.oneidlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrira.oneidlogin.R;
import com.selrira.oneidlogin.activities.MainActivity;

public abstract class MainActivityBinding extends ViewDataBinding {
  @NonNull
  public final View applicationLoader;

  @NonNull
  public final RelativeLayout mainFragmentContainer;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarCloseSettingsButton;

  @NonNull
  public final ImageView toolbarSettingsButton;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Protected so the subclass's setObserver can store it; getObserver returns it unchanged.
   */
  @Bindable
  protected MainActivity.MainObserver mObserver;

  /**
   * _localFieldCount tells the superclass how many observable slots the subclass tracks; the view
   * arguments are stored as given.
   */
  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View applicationLoader, RelativeLayout mainFragmentContainer,
      FrameLayout progressBarHolder, Toolbar toolbar, ImageView toolbarCloseSettingsButton,
      ImageView toolbarSettingsButton, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applicationLoader = applicationLoader;
    this.mainFragmentContainer = mainFragmentContainer;
    this.progressBarHolder = progressBarHolder;
    this.toolbar = toolbar;
    this.toolbarCloseSettingsButton = toolbarCloseSettingsButton;
    this.toolbarSettingsButton = toolbarSettingsButton;
    this.toolbarTitle = toolbarTitle;
  }

  public abstract void setObserver(@Nullable MainActivity.MainObserver observer);

  @Nullable
  public MainActivity.MainObserver getObserver() {
    return mObserver;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is not attached anywhere, so
    // the caller must add it to a view hierarchy.
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, null, false, component);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for the view against the main_activity layout id and casts the result
    // to this type.
    return (MainActivityBinding)bind(component, view, R.layout.main_activity);
  }
}
