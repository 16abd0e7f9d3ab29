/*
 * Abstract binding for the main_fragment layout: it exposes the layout's loginButton and a
 * bindable MainFragment.LogoutObserver, and offers static factories that either inflate the layout
 * or attach to an already inflated view. The overloads without a component pass the library's
 * default DataBindingComponent to the deprecated overloads that take one.
 */
package com.selrira.oneidlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selrira.oneidlogin.R;

public abstract class MainFragmentBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver mObserver;

    @NonNull
    public final android.widget.Button loginButton;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass will register.
     */
    protected MainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button loginButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
    }

    public abstract void setObserver(@Nullable com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver Observer);

    @Nullable
    public com.selrira.oneidlogin.fragments.MainFragment.LogoutObserver getObserver() {
        return mObserver;
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root; otherwise root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MainFragmentBinding>inflateInternal(inflater, R.layout.main_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attaches nothing, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<MainFragmentBinding>inflateInternal(inflater, R.layout.main_fragment, null, false, component);
    }

    @NonNull
    public static MainFragmentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a main_fragment layout; the base bind returns an untyped
        // binding, hence the cast.
        return (MainFragmentBinding)bind(component, view, R.layout.main_fragment);
    }

}
