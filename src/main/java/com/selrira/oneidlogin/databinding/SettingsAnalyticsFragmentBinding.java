/*
 * Abstract binding for the settings_analytics_fragment layout: it exposes the layout's activation
 * container and a bindable AnalyticsFragment.AnalyticsObserver, and provides static factories that
 * inflate the layout or attach to an existing view. The overloads without a component pass the
 * library's default DataBindingComponent to the deprecated overloads that accept one, which call
 * inflateInternal or bind with this layout's resource id.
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

public abstract class SettingsAnalyticsFragmentBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver mObserver;

    @NonNull
    public final android.widget.LinearLayout activation;

    /**
     * _localFieldCount is the number of observable fields the subclass registers; activation comes
     * from the slot array built by mapBindings.
     */
    protected SettingsAnalyticsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout activation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activation = activation;
    }

    public abstract void setObserver(@Nullable com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver Observer);

    @Nullable
    public com.selrira.oneidlogin.fragments.settings.AnalyticsFragment.AnalyticsObserver getObserver() {
        return mObserver;
    }

    @NonNull
    public static SettingsAnalyticsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root or root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsAnalyticsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SettingsAnalyticsFragmentBinding>inflateInternal(inflater, R.layout.settings_analytics_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static SettingsAnalyticsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsAnalyticsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the returned root view is not attached anywhere.
        return ViewDataBinding.<SettingsAnalyticsFragmentBinding>inflateInternal(inflater, R.layout.settings_analytics_fragment, null, false, component);
    }

    @NonNull
    public static SettingsAnalyticsFragmentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsAnalyticsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a settings_analytics_fragment layout; the cast narrows the
        // untyped binding the base bind returns.
        return (SettingsAnalyticsFragmentBinding)bind(component, view, R.layout.settings_analytics_fragment);
    }

}
