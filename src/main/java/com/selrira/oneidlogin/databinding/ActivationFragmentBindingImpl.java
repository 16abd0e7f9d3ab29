/*
 * Connects the activation screen's eight views to an ActivationFragment.ActivationObserver through
 * the data binding library. setObserver and the observer's property callbacks set bits in
 * mDirtyFlags, and requestRebind later runs executeBindings. That method takes and clears the
 * bits, reads only the observer properties they cover, and pushes text, enabled state, listeners
 * and normal or invalid backgrounds onto the views. In the other direction, four
 * InverseBindingListener fields copy what the user types back into the observer's setters. Four
 * small listener classes forward clicks and the editor action to whichever observer is current.
 */
package com.selrira.oneidlogin.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.selrira.oneidlogin.BR;
import com.selrira.oneidlogin.R;
import com.selrira.oneidlogin.fragments.ActivationFragment;

public class ActivationFragmentBindingImpl extends ActivationFragmentBinding  {

    /**
     * Both tables stay null: there are no included layouts and no views found by id alone, so
     * mapBindings locates every view by its binding index.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView5;
    // listeners
    private OnClickListenerImpl mObserverOnClickHelpAndroidViewViewOnClickListener;
    /**
     * These listener objects are created lazily in executeBindings and then reused, with setValue
     * repointing them at each new observer.
     */
    private OnClickListenerImpl1 mObserverOnClickITweltAndroidViewViewOnClickListener;
    private OnEditorActionListenerImpl mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener;
    private OnClickListenerImpl2 mObserverOnClickActivateAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener activationActivationNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the activation number field's text changes and writes the new text into
            // the observer, so edits flow from view to model. While no observer is set, the typed
            // value is dropped.
            String text = TextViewBindingAdapter.getTextString(activationActivationNumber);
            ActivationFragment.ActivationObserver observer = mObserver;
            if (observer != null) {
                observer.setActivationNumber(text);
            }
        }
    };
    /**
     * Same view-to-observer path for the repeated pin field, feeding setSecurityPinRepeation.
     */
    private InverseBindingListener activationPasswordRepeationandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(activationPasswordRepeation);
            ActivationFragment.ActivationObserver observer = mObserver;
            if (observer != null) {
                observer.setSecurityPinRepeation(text);
            }
        }
    };
    /**
     * Same path for the pin field, feeding setSecurityPin.
     */
    private InverseBindingListener activationPinandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(activationPin);
            ActivationFragment.ActivationObserver observer = mObserver;
            if (observer != null) {
                observer.setSecurityPin(text);
            }
        }
    };
    /**
     * Same path for the user id field, feeding setUserId.
     */
    private InverseBindingListener activationUserIdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(activationUserId);
            ActivationFragment.ActivationObserver observer = mObserver;
            if (observer != null) {
                observer.setUserId(text);
            }
        }
    };

    public ActivationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and collects the 8 bound views into an array indexed by
        // binding index, and the private constructor reads that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the observer, which setObserver registers.
        // Indices: 0 root layout, 1 user id, 2 text view, 3 activation number, 4 pin, 5 image, 6
        // pin repetition, 7 button.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[1]
            );
        // The tags were needed only to locate the views during mapping and are cleared once the
        // views are held in fields.
        this.activation.setTag(null);
        this.activationActivateButton.setTag(null);
        this.activationActivationNumber.setTag(null);
        this.activationItweltButton.setTag(null);
        this.activationPasswordRepeation.setTag(null);
        this.activationPin.setTag(null);
        this.activationUserId.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view, which lets the binding be found again from that
        // view.
        setRootTag(root);
        // Schedules the first full bind, which is the only pass that attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x100 is part of every mask tested in
                // executeBindings, so one full pass refreshes every view anyway.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change is waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.observer is accepted. Any other id returns false and changes nothing, and a
        // value of the wrong type fails the cast.
        boolean variableSet = true;
        if (BR.observer == variableId) {
            setObserver((com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setObserver(@Nullable com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver Observer) {
        // Registering at slot 0 routes the observer's property notifications into onFieldChange.
        // Bit 0x1 appears in every mask, so a new or null observer refreshes all derived views.
        // With null, the text fields get null, the button is disabled and all listeners are
        // removed.
        updateRegistration(0, Observer);
        this.mObserver = Observer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.observer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the observer, is the only registered field, so notifications for any other slot
        // are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeObserver((com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each notified property to its bit from the flag table at the end of the class, and
     * BR._all marks the whole observer. Returning true reports that a rebind is needed. Unknown
     * property ids return false and refresh nothing.
     */
    private boolean onChangeObserver(com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver Observer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.userId) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.activationNumber) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.activationNumberIsValid) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.securityPin) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.securityPinRepeation) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.securityPinIsValid) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.activationButtonIsEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
            return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving mid-pass sets a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver observer = mObserver;
        // These defaults of null and false are what the views receive whenever a mask matches but
        // the observer is null.
        boolean securityPinIsValidForPin = false;
        OnClickListenerImpl observerOnClickHelpAndroidViewViewOnClickListener = null;
        OnEditorActionListenerImpl observerOnEditorActionAndroidWidgetTextViewOnEditorActionListener = null;
        OnClickListenerImpl2 observerOnClickActivateAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 observerOnClickITweltAndroidViewViewOnClickListener = null;
        boolean observerSecurityPinRepeationJavaLangObjectNull = false;
        boolean observerSecurityPinJavaLangObjectNull = false;
        boolean observerActivationNumberIsEmpty = false;
        java.lang.String userId = null;
        boolean observerActivationButtonIsEnabled = false;
        java.lang.String securityPinRepeation = null;
        java.lang.String activationNumber = null;
        java.lang.String securityPin = null;

        // 0x1ff covers all nine flags. Inside, each read is further limited to the bits whose
        // views depend on it.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // 0x101 means the observer was replaced or a full rebind was requested. The listeners
            // depend only on the observer reference, so no property change rebuilds them.
            if (((dirtyFlags & 0x101L) != 0) && observer != null) {
                // listener instances are reused and bound to the current observer
                if (this.mObserverOnClickHelpAndroidViewViewOnClickListener == null) {
                    this.mObserverOnClickHelpAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                observerOnClickHelpAndroidViewViewOnClickListener = this.mObserverOnClickHelpAndroidViewViewOnClickListener.setValue(observer);
                if (this.mObserverOnClickITweltAndroidViewViewOnClickListener == null) {
                    this.mObserverOnClickITweltAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                observerOnClickITweltAndroidViewViewOnClickListener = this.mObserverOnClickITweltAndroidViewViewOnClickListener.setValue(observer);
                if (this.mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener == null) {
                    this.mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener = new OnEditorActionListenerImpl();
                }
                observerOnEditorActionAndroidWidgetTextViewOnEditorActionListener = this.mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener.setValue(observer);
                if (this.mObserverOnClickActivateAndroidViewViewOnClickListener == null) {
                    this.mObserverOnClickActivateAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                observerOnClickActivateAndroidViewViewOnClickListener = this.mObserverOnClickActivateAndroidViewViewOnClickListener.setValue(observer);
            }
            // 0x103 adds the userId bit to observer and full-rebind bits.
            if (((dirtyFlags & 0x103L) != 0) && observer != null) {
                // read observer.userId
                userId = observer.getUserId();
            }
            // 0x181 adds the activationButtonIsEnabled bit.
            if (((dirtyFlags & 0x181L) != 0) && observer != null) {
                // read observer.activationButtonIsEnabled
                observerActivationButtonIsEnabled = observer.getActivationButtonIsEnabled();
            }
            // 0x171 gathers every input of the repetition field's background: observer,
            // securityPin, securityPinRepeation, securityPinIsValid and full rebind.
            if (((dirtyFlags & 0x171L) != 0)) {

                    // read observer.securityPinRepeation
                    securityPinRepeation = observer != null ? observer.getSecurityPinRepeation() : null;

                    // read (observer.securityPinRepeation) == (null)
                    observerSecurityPinRepeationJavaLangObjectNull = (securityPinRepeation) == (null);
                // Bits from 0x200 upward are branch markers kept only in the local copy for this
                // pass. 0x800000, meaning a repetition is present, later triggers the pin length
                // read.
                if(observerSecurityPinRepeationJavaLangObjectNull) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            if (((dirtyFlags & 0x111L) != 0)) {

                    // read observer.securityPin
                    securityPin = observer != null ? observer.getSecurityPin() : null;

                    // read (observer.securityPin) == (null)
                    observerSecurityPinJavaLangObjectNull = (securityPin) == (null);
                // 0x8000, meaning a pin is present, also triggers the pin length read at the
                // 0x808000 check.
                if(observerSecurityPinJavaLangObjectNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            // 0x10d covers observer, activationNumber, activationNumberIsValid and full rebind.
            if (((dirtyFlags & 0x10dL) != 0)) {

                    // read observer.activationNumber
                    activationNumber = observer != null ? observer.getActivationNumber() : null;

                    // an empty activation number is not marked as invalid
                    observerActivationNumberIsEmpty = (activationNumber != null ? activationNumber.length() : 0) == 0;
                // Marker 0x800 means non-empty, and only that case consults the observer's
                // validity below.
                if(observerActivationNumberIsEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }

        boolean observerActivationNumberIsValid = false;
        // For an empty activation number, the observer is never asked whether it is valid.
        if ((dirtyFlags & 0x800L) != 0 && observer != null) {
            // read observer.activationNumberIsValid
            observerActivationNumberIsValid = observer.getActivationNumberIsValid();
        }

        int observerSecurityPinJavaLangStringLength = 0;
        boolean observerSecurityPinIsEmpty = false;
        // The length is needed when either the pin or its repetition is present. The pin check and
        // the repetition check both use observerSecurityPinIsEmpty.
        if ((dirtyFlags & 0x808000L) != 0) {
            if (observer != null) {
                // read observer.securityPin
                securityPin = observer.getSecurityPin();
            }
            observerSecurityPinJavaLangStringLength = securityPin != null ? securityPin.length() : 0;
            observerSecurityPinIsEmpty = observerSecurityPinJavaLangStringLength == 0;
        }

        Drawable activationNumberBackground = null;
        // For example, "" counts as empty, is forced valid and gets edittext_background. "12AB"
        // with getActivationNumberIsValid returning false gets edittext_invalid_background.
        if ((dirtyFlags & 0x10dL) != 0) {
            if (observerActivationNumberIsEmpty) {
                observerActivationNumberIsValid = true;
            }
            dirtyFlags |= observerActivationNumberIsValid ? 0x400L : 0x200L;
            activationNumberBackground = observerActivationNumberIsValid
                    ? getDrawableFromResource(this.activationActivationNumber, R.drawable.edittext_background)
                    : getDrawableFromResource(this.activationActivationNumber, R.drawable.edittext_invalid_background);
        }

        boolean securityPinIsNullOrEmpty = false;
        if ((dirtyFlags & 0x111L) != 0) {
            securityPinIsNullOrEmpty = observerSecurityPinJavaLangObjectNull ? true : observerSecurityPinIsEmpty;
            // Marker 0x2000, a non-empty pin, enables the length check further down.
            if(securityPinIsNullOrEmpty) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }

        boolean repeationCheckSkipped = false;
        if ((dirtyFlags & 0x171L) != 0) {
            // no repetition or no pin yet: the repetition is not marked as invalid
            repeationCheckSkipped = observerSecurityPinRepeationJavaLangObjectNull ? true : observerSecurityPinIsEmpty;
            // 0x200000 means a repetition exists and the pin is non-empty, and only then does the
            // observer's securityPinIsValid decide.
            if(repeationCheckSkipped) {
                    dirtyFlags |= 0x400000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
            }
        }

        boolean observerSecurityPinIsValid = false;
        if ((dirtyFlags & 0x200000L) != 0 && observer != null) {
            // read observer.securityPinIsValid
            observerSecurityPinIsValid = observer.getSecurityPinIsValid();
        }

        // a pin needs at least 6 characters
        if ((dirtyFlags & 0x2000L) != 0
                && (securityPin != null ? securityPin.length() : observerSecurityPinJavaLangStringLength) >= 6) {
            // For example, "12345" has length 5 and stays false, while "123456" has length 6 and
            // passes.
            securityPinIsValidForPin = true;
        }

        Drawable activationPinBackground = null;
        if ((dirtyFlags & 0x111L) != 0) {
            // A null or empty pin is forced valid, so a blank field keeps the normal background.
            if (securityPinIsNullOrEmpty) {
                securityPinIsValidForPin = true;
            }
            dirtyFlags |= securityPinIsValidForPin ? 0x40000L : 0x20000L;
            activationPinBackground = securityPinIsValidForPin
                    ? getDrawableFromResource(this.activationPin, R.drawable.edittext_background)
                    : getDrawableFromResource(this.activationPin, R.drawable.edittext_invalid_background);
        }

        Drawable activationPasswordRepeationBackground = null;
        if ((dirtyFlags & 0x171L) != 0) {
            // For example, pin "123456" with repetition "12345" gets the invalid background if
            // getSecurityPinIsValid returns false, while a null repetition always shows the normal
            // one.
            if (repeationCheckSkipped) {
                observerSecurityPinIsValid = true;
            }
            dirtyFlags |= observerSecurityPinIsValid ? 0x100000L : 0x80000L;
            activationPasswordRepeationBackground = observerSecurityPinIsValid
                    ? getDrawableFromResource(this.activationPasswordRepeation, R.drawable.edittext_background)
                    : getDrawableFromResource(this.activationPasswordRepeation, R.drawable.edittext_invalid_background);
        }
        // batch finished
        if ((dirtyFlags & 0x101L) != 0) {
            // With a null observer these locals are still null, so the listeners are removed.
            this.activationActivateButton.setOnClickListener(observerOnClickActivateAndroidViewViewOnClickListener);
            this.activationItweltButton.setOnClickListener(observerOnClickITweltAndroidViewViewOnClickListener);
            this.activationPasswordRepeation.setOnEditorActionListener(observerOnEditorActionAndroidWidgetTextViewOnEditorActionListener);
            // The help listener goes on the image view, which the parent binding does not expose.
            this.mboundView5.setOnClickListener(observerOnClickHelpAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // Without an observer the button stays disabled.
            this.activationActivateButton.setEnabled(observerActivationButtonIsEnabled);
        }
        if ((dirtyFlags & 0x10dL) != 0) {
            // The background is recomputed whenever the number or its validity flag changes.
            ViewBindingAdapter.setBackground(this.activationActivationNumber, activationNumberBackground);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // TextViewBindingAdapter.setText skips text equal to what the view shows, so a value
            // typed by the user and echoed back through the observer does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activationActivationNumber, activationNumber);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Watchers attach only on a full invalidation. A later setObserver does not reattach
            // them, but each one reads mObserver when the text changes, so they follow the new
            // observer.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activationActivationNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activationActivationNumberandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activationPasswordRepeation, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activationPasswordRepeationandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activationPin, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activationPinandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activationUserId, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activationUserIdandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x171L) != 0) {
            // 0x171 matches the mask used when computing this background.
            ViewBindingAdapter.setBackground(this.activationPasswordRepeation, activationPasswordRepeationBackground);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            // 0x121: observer, securityPinRepeation or full rebind.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activationPasswordRepeation, securityPinRepeation);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            // Background and text share 0x111 because both derive from securityPin alone.
            ViewBindingAdapter.setBackground(this.activationPin, activationPinBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activationPin, securityPin);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            // 0x103 matches the mask used to read userId.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activationUserId, userId);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{

        private com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver value;
        /**
         * Returns null for a null observer, so the caller attaches no listener rather than one
         * that would dereference null.
         */
        public OnClickListenerImpl setValue(com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards clicks on the image view to onClickHelp.
            this.value.onClickHelp(view); 
        }
    }

    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{

        private com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver value;
        public OnClickListenerImpl1 setValue(com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards clicks on the text view at index 2 to onClickITwelt.
            this.value.onClickITwelt(view); 
        }
    }

    public static class OnEditorActionListenerImpl implements android.widget.TextView.OnEditorActionListener{

        private com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver value;
        public OnEditorActionListenerImpl setValue(com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onEditorAction(android.widget.TextView view, int actionId, android.view.KeyEvent event) {
            // Returns the observer's result, so the observer decides whether the editor action on
            // the repetition field is consumed.
            return this.value.onEditorAction(view, actionId, event); 
        }
    }

    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{

        private com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver value;
        public OnClickListenerImpl2 setValue(com.selrira.oneidlogin.fragments.ActivationFragment.ActivationObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards clicks on the button to onClickActivate.
            this.value.onClickActivate(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        0x1L: observer
        0x2L: observer.userId
        0x4L: observer.activationNumber
        0x8L: observer.activationNumberIsValid
        0x10L: observer.securityPin
        0x20L: observer.securityPinRepeation
        0x40L: observer.securityPinIsValid
        0x80L: observer.activationButtonIsEnabled
        0x100L: invalidate all
    */
}
