/*
 * Abstract binding for the settings_fingerprint_fragment layout: it exposes the layout's
 * activation container and a bindable SettingsFingerprintFragment.SettingsFingerprintObserver,
 * leaving setObserver to a concrete subclass. Its static factories either inflate the layout or
 * attach to an existing view; the overloads without a component pass the library's default
 * DataBindingComponent to the deprecated ones, which call inflateInternal or bind with this
 * layout's resource id.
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

public abstract class SettingsFingerprintFragmentBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver mObserver;

    @NonNull
    public final android.widget.LinearLayout activation;

    /**
     * _localFieldCount is the number of observable fields the subclass will register; activation
     * is the view the subclass picks out of its slot array.
     */
    protected SettingsFingerprintFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout activation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activation = activation;
    }

    /**
     * Implementations store the observer in mObserver and schedule a rebind, so getObserver
     * reflects the latest call.
     */
    public abstract void setObserver(@Nullable com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver Observer);

    @Nullable
    public com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment.SettingsFingerprintObserver getObserver() {
        return mObserver;
    }

    @NonNull
    public static SettingsFingerprintFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view joins root; otherwise root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsFingerprintFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SettingsFingerprintFragmentBinding>inflateInternal(inflater, R.layout.settings_fingerprint_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static SettingsFingerprintFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsFingerprintFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and attaches nothing, leaving placement of the root view to
        // the caller.
        return ViewDataBinding.<SettingsFingerprintFragmentBinding>inflateInternal(inflater, R.layout.settings_fingerprint_fragment, null, false, component);
    }

    @NonNull
    public static SettingsFingerprintFragmentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsFingerprintFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a settings_fingerprint_fragment layout; the cast narrows the
        // untyped binding that the base bind returns.
        return (SettingsFingerprintFragmentBinding)bind(component, view, R.layout.settings_fingerprint_fragment);
    }

}
