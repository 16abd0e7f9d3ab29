/*
 * Gives callers four ways to get a binding for settings_selrira_protocol_fragment: inflate a new
 * view tree, with or without a parent, or bind to one that already exists. The non-deprecated
 * overloads forward to the deprecated ones with the library's default binding component. Those in
 * turn leave creation of the concrete subclass to the data binding library. The observer kept in
 * mObserver is written by the subclass's setObserver and read back through getObserver.
 */
package com.selrira.oneidlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrira.oneidlogin.R;
import com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment;

/**
 * Base binding for settings_selrira_protocol_fragment, which holds the root LinearLayout and the
 * bound observer. The subclass supplies the actual binding logic.
 */
public abstract class SettingsSelriraProtocolFragmentBinding extends ViewDataBinding {
    protected SettingsSelriraProtocolFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout activation
        ) {
        // _localFieldCount tells the base class how many observable objects this binding can hold
        // listeners on; the subclass passes 1, for the observer.
        super(_bindingComponent, _root, _localFieldCount);
        this.activation = activation;
    }
    public final android.widget.LinearLayout activation;
    @Bindable
    protected SelriraProtocolFragment.SelriraProtocolObserver mObserver;
    public abstract void setObserver(@Nullable SelriraProtocolFragment.SelriraProtocolObserver Observer);
    @Nullable
    public SelriraProtocolFragment.SelriraProtocolObserver getObserver() {
        return mObserver;
    }
    @NonNull
    public static SettingsSelriraProtocolFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters, and the returned
        // binding's root view is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsSelriraProtocolFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<SettingsSelriraProtocolFragmentBinding>inflateInternal(inflater, R.layout.settings_selrira_protocol_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SettingsSelriraProtocolFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsSelriraProtocolFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is passed, so the new view tree is not attached anywhere and gets no layout
        // parameters from a parent.
        return ViewDataBinding.<SettingsSelriraProtocolFragmentBinding>inflateInternal(inflater, R.layout.settings_selrira_protocol_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static SettingsSelriraProtocolFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsSelriraProtocolFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated. It is expected to come from
        // settings_selrira_protocol_fragment.
        return (SettingsSelriraProtocolFragmentBinding)bind(bindingComponent, view, R.layout.settings_selrira_protocol_fragment);
    }
}
