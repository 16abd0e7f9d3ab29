/*
 * Binds the login screen views to a LoginFragment.LoginObserver through a bitmask of pending
 * changes. setObserver, invalidateAll and the observer's property notifications (via
 * onFieldChange) set bits in that mask, and executeBindings later reads it to refresh only the
 * affected views. Values flow from the observer's getters into the PIN field, the user spinner,
 * the login button and the fingerprint icon, while two inverse listeners push typed PIN text and
 * spinner selection back through the observer's setters. Click and editor-action events go to
 * small reusable stub objects that forward them to the current observer. Bits: 0x1 whole observer,
 * 0x2 activatedUsers, 0x4 selectedUserPosition, 0x8 securityPin, 0x10 isFingerprintAvailable, 0x20
 * loginButtonIsEnabled, 0x40 full rebind.
 */
package com.selrira.oneidlogin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selrira.oneidlogin.BR;
import com.selrira.oneidlogin.R;

public class LoginFragmentBindingImpl extends LoginFragmentBinding {

    /**
     * Null because the layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps views that have an id but no binding expression to fixed slots 7, 8 and 9 of the
        // bindings array, so mapBindings can place them without tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.login_fragment_headline, 7);
        sViewsWithIds.put(R.id.login_fragment_userId_label, 8);
        sViewsWithIds.put(R.id.login_fragment_pin_label, 9);
    }
    // views
    @NonNull
    private final ImageView mboundView3;
    /**
     * The two icons have bindings but no id, so they are reachable only through these fields: view
     * 3 gets the help click, view 4 the fingerprint click and visibility.
     */
    @NonNull
    private final ImageView mboundView4;
    /**
     * Installed as the PIN field's text watcher on a full rebind only; it reads mObserver at event
     * time, so swapping the observer needs no reinstall, and an edit made while no observer is set
     * is dropped.
     */
    private androidx.databinding.InverseBindingListener loginPinandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the entered PIN back into observer.securityPin
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(loginPin);
            // localize variables for thread safety
            com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver observer = mObserver;
            // observer != null
            boolean observerJavaLangObjectNull = (observer) != (null);
            if (observerJavaLangObjectNull) {
                observer.setSecurityPin(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern for the spinner: hooked once as the item-selected listener, it reads mObserver
     * when a selection happens and writes the position through setSelectedUserPosition.
     */
    private androidx.databinding.InverseBindingListener loginUserIdSpinnerandroidSelectedItemPositionAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the selected spinner position back into observer.selectedUserPosition
            int callbackArg_0 = loginUserIdSpinner.getSelectedItemPosition();
            // localize variables for thread safety
            com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver observer = mObserver;
            // observer != null
            boolean observerJavaLangObjectNull = (observer) != (null);
            if (observerJavaLangObjectNull) {
                observer.setSelectedUserPosition(((int) (callbackArg_0)));
            }
        }
    };
    // fields
    private com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl mObserverOnClickLoginAndroidViewViewOnClickListener;
    /**
     * Listener stubs are created lazily on first bind and then reused, with setValue repointing
     * them at the current observer, so rebinding does not allocate new listeners.
     */
    private com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl1 mObserverOnClickHelpAndroidViewViewOnClickListener;
    private com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl2 mObserverOnClickFingerprintAndroidViewViewOnClickListener;
    private com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl3 mObserverOnClickActivateUserAndroidViewViewOnClickListener;
    private com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnEditorActionListenerImpl mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills a 10-slot array, finding bound views by
     * tag and id-only views through sViewsWithIds.
     */
    public LoginFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoginFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields: only the observer, registered in slot 0.
        // Slot 0 is the root ConstraintLayout, 1 the spinner, 2 the PIN field, 5 the activation
        // link, 6 the login button and 7 to 9 the labels.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Spinner) bindings[1]
            );
        // Clears the tags that mapBindings used to find the views, so the views do not keep them
        // after binding.
        this.activation.setTag(null);
        this.loginButton.setTag(null);
        this.loginFragmentActivationLink.setTag(null);
        this.loginPin.setTag(null);
        this.loginUserIdSpinner.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, which also installs the two inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x40 alone; because every mask tested in
                // executeBindings includes 0x40, every view is refreshed.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings for later rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bits are cleared only at the start of executeBindings, so any set bit means a pass
            // is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the observer variable belongs to this layout; any other id returns false so the
        // caller knows it was not applied.
        if (BR.observer == variableId) {
            setObserver((com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObserver(@Nullable com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver Observer) {
        // Registers this binding as a listener on the new observer in slot 0 and replaces the
        // registration on the previous one, so the observer's property notifications reach
        // onFieldChange.
        updateRegistration(0, Observer);
        this.mObserver = Observer;
        synchronized(this) {
            // 0x1 is part of every mask, so all observer-backed views and click handlers refresh,
            // but the 0x40-only step does not run again.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding itself that its observer property changed.
        notifyPropertyChanged(BR.observer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeObserver((com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObserver(com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver Observer, int fieldId) {
        // BR._all means the observer reported every property changed, which maps to the same 0x1
        // bit as a new observer. An unknown property returns false, so no rebind is requested for
        // it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.activatedUsers) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.selectedUserPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.securityPin) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.isFingerprintAvailable) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.loginButtonIsEnabled) {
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
        // Snapshot and clear under the lock, so a notification arriving mid-pass sets fresh bits
        // and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // observer.securityPin
        java.lang.String observerSecurityPin = null;
        // observer.selectedUserPosition
        int observerSelectedUserPosition = 0;
        // observer
        com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver observer = mObserver;
        // observer.isFingerprintAvailable
        boolean observerIsFingerprintAvailable = false;
        // observer.activatedUsers.size() > 1 ? @drawable/login_userid_spinner : @drawable/edittext_background
        android.graphics.drawable.Drawable loginUserIdSpinnerBackground = null;
        // observer.loginButtonIsEnabled
        boolean observerLoginButtonIsEnabled = false;
        // observer.activatedUsers
        java.util.List<java.lang.String> observerActivatedUsers = null;
        // android.view.View.OnClickListener
        com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl observerOnClickLoginAndroidViewView = null;
        // android.view.View.OnClickListener
        com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl1 observerOnClickHelpAndroidViewView = null;
        // android.view.View.OnClickListener
        com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl2 observerOnClickFingerprintAndroidViewView = null;
        // android.view.View.OnClickListener
        com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl3 observerOnClickActivateUserAndroidViewView = null;
        // android.widget.TextView.OnEditorActionListener
        com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnEditorActionListenerImpl observerOnEditorActionAndroidWidgetTextView = null;
        // (observer.isFingerprintAvailable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE)
        int observerIsFingerprintAvailableAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = 0;
        // observer.activatedUsers != null && observer.activatedUsers.size() > 1
        boolean observerActivatedUsersJavaLangObjectNullObserverActivatedUsersSize1 = false;
        // observer.activatedUsers.size()
        int observerActivatedUsersSize = 0;

        // 0x7f covers all seven bits. Each inner mask is one property bit plus 0x1 and 0x40; for
        // example 0x61 = 0x40 | 0x20 | 0x1 selects loginButtonIsEnabled.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {

                    // With no observer the default false stays, so the login button is disabled.
                    if (observer != null) {
                        // read observer.loginButtonIsEnabled
                        observerLoginButtonIsEnabled = observer.getLoginButtonIsEnabled();
                    }
            }
            // Handlers are rebuilt only when the observer itself changes or on a full rebind,
            // because a property change does not alter which object receives clicks.
            if ((dirtyFlags & 0x41L) != 0) {


                    // When the observer is null these locals stay null, and the later
                    // setOnClickListener and setOnEditorActionListener calls remove the handlers.
                    if (observer != null) {
                        // read observer::onClickLogin
                        observerOnClickLoginAndroidViewView = (((mObserverOnClickLoginAndroidViewViewOnClickListener == null) ? (mObserverOnClickLoginAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl()) : mObserverOnClickLoginAndroidViewViewOnClickListener).setValue(observer));
                        // read observer::onClickHelp
                        observerOnClickHelpAndroidViewView = (((mObserverOnClickHelpAndroidViewViewOnClickListener == null) ? (mObserverOnClickHelpAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl1()) : mObserverOnClickHelpAndroidViewViewOnClickListener).setValue(observer));
                        // read observer::onClickFingerprint
                        observerOnClickFingerprintAndroidViewView = (((mObserverOnClickFingerprintAndroidViewViewOnClickListener == null) ? (mObserverOnClickFingerprintAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl2()) : mObserverOnClickFingerprintAndroidViewViewOnClickListener).setValue(observer));
                        // read observer::onClickActivateUser
                        observerOnClickActivateUserAndroidViewView = (((mObserverOnClickActivateUserAndroidViewViewOnClickListener == null) ? (mObserverOnClickActivateUserAndroidViewViewOnClickListener = new com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnClickListenerImpl3()) : mObserverOnClickActivateUserAndroidViewViewOnClickListener).setValue(observer));
                        // read observer::onEditorAction
                        observerOnEditorActionAndroidWidgetTextView = (((mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener == null) ? (mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener = new com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl.OnEditorActionListenerImpl()) : mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener).setValue(observer));
                    }
            }
                // A null observer leaves false, which gives INVISIBLE, so the icon is hidden but
                // still takes its layout space.
                if ((dirtyFlags & 0x51L) != 0) {

                        if (observer != null) {
                            // read observer.isFingerprintAvailable
                            observerIsFingerprintAvailable = observer.getIsFingerprintAvailable();
                        }
                    if((dirtyFlags & 0x51L) != 0) {
                        if(observerIsFingerprintAvailable) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                    // read (observer.isFingerprintAvailable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE)
                    observerIsFingerprintAvailableAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = ((observerIsFingerprintAvailable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // A null observer leaves the PIN text null.
                if ((dirtyFlags & 0x49L) != 0) {

                        if (observer != null) {
                            // read observer.securityPin
                            observerSecurityPin = observer.getSecurityPin();
                        }
                }
                // A null observer or null list leaves the size at 0. Example: one user gives 1 >
                // 1, which is false, so the spinner gets the edit-text background and is not
                // clickable; three users give true, the spinner drawable and a clickable spinner.
                if ((dirtyFlags & 0x43L) != 0) {

                        if (observer != null) {
                            // read observer.activatedUsers
                            observerActivatedUsers = observer.getActivatedUsers();
                        }
                        if (observerActivatedUsers != null) {
                            // read observer.activatedUsers.size()
                            observerActivatedUsersSize = observerActivatedUsers.size();
                        }


                        // read observer.activatedUsers != null && observer.activatedUsers.size() > 1
                        observerActivatedUsersJavaLangObjectNullObserverActivatedUsersSize1 = (observerActivatedUsersSize) > (1);
                    if((dirtyFlags & 0x43L) != 0) {
                        if(observerActivatedUsersJavaLangObjectNullObserverActivatedUsersSize1) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }

                        // read observer.activatedUsers != null && observer.activatedUsers.size() > 1 ? @drawable/login_userid_spinner : @drawable/edittext_background
                        loginUserIdSpinnerBackground = ((observerActivatedUsersJavaLangObjectNullObserverActivatedUsersSize1) ? (getDrawableFromResource(loginUserIdSpinner, R.drawable.login_userid_spinner)) : (getDrawableFromResource(loginUserIdSpinner, R.drawable.edittext_background)));
                }
                // A null observer leaves position 0.
                if ((dirtyFlags & 0x45L) != 0) {

                        if (observer != null) {
                            // read observer.selectedUserPosition
                            observerSelectedUserPosition = observer.getSelectedUserPosition();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x41L) != 0) {

            // Applies the handlers built above; all are null when there is no observer.
            this.loginButton.setOnClickListener(observerOnClickLoginAndroidViewView);
            this.loginFragmentActivationLink.setOnClickListener(observerOnClickActivateUserAndroidViewView);
            this.loginPin.setOnEditorActionListener(observerOnEditorActionAndroidWidgetTextView);
            this.mboundView3.setOnClickListener(observerOnClickHelpAndroidViewView);
            this.mboundView4.setOnClickListener(observerOnClickFingerprintAndroidViewView);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Only the 0x20, 0x1 or 0x40 bits reach this step.
            this.loginButton.setEnabled(observerLoginButtonIsEnabled);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // Pushes the observer's PIN into the field; the text watcher installed below can echo
            // user edits back the other way.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginPin, observerSecurityPin);
        }
        // Reached only on a full rebind; the inverse listeners look up mObserver when they fire,
        // so an observer change needs no reattachment.
        if ((dirtyFlags & 0x40L) != 0) {

            // The before, on and after text callbacks are null, so the only hook is the inverse
            // listener that writes the PIN back.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginPin, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, loginPinandroidTextAttrChanged);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.loginUserIdSpinner, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, loginUserIdSpinnerandroidSelectedItemPositionAttrChanged);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // Background, clickability and entries all derive from the same activatedUsers read,
            // so they are updated together.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.loginUserIdSpinner, loginUserIdSpinnerBackground);
            this.loginUserIdSpinner.setClickable(observerActivatedUsersJavaLangObjectNullObserverActivatedUsersSize1);
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.loginUserIdSpinner, observerActivatedUsers);
        }
        // Runs after the entries block, so when the list and the position change in the same pass,
        // the position applies to the new entries.
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.loginUserIdSpinner, observerSelectedUserPosition);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // Only the fingerprint icon's visibility is bound; the help icon stays as laid out.
            this.mboundView4.setVisibility(observerIsFingerprintAvailableAndroidViewViewVISIBLEAndroidViewViewINVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The observer that receives the click; set on each bind through setValue.
         */
        private com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value;
        public OnClickListenerImpl setValue(com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value) {
            this.value = value;
            // Returning null for a null observer means the view gets no listener, so onClick never
            // runs with a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The login button's click handler; forwards the view to the observer.
            this.value.onClickLogin(view); 
        }
    }
    /**
     * Same stub shape as the login one, bound to the help icon (view 3).
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value;
        public OnClickListenerImpl1 setValue(com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickHelp(view); 
        }
    }
    /**
     * Bound to the fingerprint icon (view 4), whose visibility also tracks isFingerprintAvailable.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value;
        public OnClickListenerImpl2 setValue(com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickFingerprint(view); 
        }
    }
    /**
     * Bound to the activation link text view.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value;
        public OnClickListenerImpl3 setValue(com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickActivateUser(view); 
        }
    }
    public static class OnEditorActionListenerImpl implements android.widget.TextView.OnEditorActionListener{
        private com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value;
        public OnEditorActionListenerImpl setValue(com.selrira.oneidlogin.fragments.LoginFragment.LoginObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onEditorAction(android.widget.TextView view, int actionId, android.view.KeyEvent event) {
            // Returns the observer's result, which tells the TextView whether the editor action on
            // the PIN field was handled.
            return this.value.onEditorAction(view , actionId, event); 
        }
    }
}
