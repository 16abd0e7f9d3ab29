/*
 * Keeps the change-PIN screen's five views in sync with a
 * ChangePinFragment.ChangePinFragmentObserver in both directions. Property changes reported by the
 * observer set bits in mDirtyFlags through onChangeObserver and schedule a rebind. executeBindings
 * then takes and clears those bits under the object lock and reads only the observer values they
 * cover. It pushes texts, the button's enabled state, the click and editor listeners, and valid or
 * invalid backgrounds into the views. Text the user types goes back through the three
 * InverseBindingListener fields to the observer's setters; until setObserver supplies an observer,
 * every value read falls back to null or false.
 */
package com.selrira.oneidlogin.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.selrira.oneidlogin.BR;
import com.selrira.oneidlogin.R;
import com.selrira.oneidlogin.fragments.settings.ChangePinFragment;

public class ChangePinFragmentBindingImpl extends ChangePinFragmentBinding {

    /**
     * Both tables stay null because the layout has no included sub-layouts and no views known by
     * id alone, so mapBindings gets null for each and finds the five bound views through their
     * tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // listeners
    private OnClickListenerImpl mObserverOnClickChangePinAndroidViewViewOnClickListener;
    /**
     * Each listener wrapper is created once, on first need, and then reused; later observer
     * changes only swap its target through setValue.
     */
    private OnEditorActionListenerImpl mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener;
    /**
     * Copies the current-PIN field's text into observer.setCurrentSecurityPin on each text change;
     * with no observer set, the typed text stays only in the view. executeBindings attaches it
     * only during a full rebind (bit 0x20).
     */
    private InverseBindingListener changePinCurrentpinandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of observer.currentSecurityPin
            //         is observer.setCurrentSecurityPin((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(changePinCurrentpin);
            // localize variables for thread safety
            // observer
            ChangePinFragment.ChangePinFragmentObserver observer = mObserver;
            // observer != null
            boolean observerJavaLangObjectNull = (observer) != (null);
            if (observerJavaLangObjectNull) {

                observer.setCurrentSecurityPin(callbackArg_0);
            }
        }
    };
    /**
     * Same view-to-observer path for the new-PIN field, feeding setNewSecurityPin.
     */
    private InverseBindingListener changePinNewpinandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of observer.newSecurityPin
            //         is observer.setNewSecurityPin((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(changePinNewpin);
            // localize variables for thread safety
            // observer
            ChangePinFragment.ChangePinFragmentObserver observer = mObserver;
            // observer != null
            boolean observerJavaLangObjectNull = (observer) != (null);
            if (observerJavaLangObjectNull) {

                observer.setNewSecurityPin(callbackArg_0);
            }
        }
    };
    /**
     * Same view-to-observer path for the repeated-PIN field, feeding setNewSecurityPinRepeation.
     */
    private InverseBindingListener changePinNewpinRepeationandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of observer.newSecurityPinRepeation
            //         is observer.setNewSecurityPinRepeation((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(changePinNewpinRepeation);
            // localize variables for thread safety
            // observer
            ChangePinFragment.ChangePinFragmentObserver observer = mObserver;
            // observer != null
            boolean observerJavaLangObjectNull = (observer) != (null);
            if (observerJavaLangObjectNull) {

                observer.setNewSecurityPinRepeation(callbackArg_0);
            }
        }
    };
    // dirty flags: 0x1 observer, 0x2 currentSecurityPin, 0x4 newSecurityPin,
    // 0x8 newSecurityPinRepeation, 0x10 changeButtonIsEnabled, 0x20 all bindings
    private long mDirtyFlags = -1L;
    /**
     * mapBindings collects five views from the inflated root in the index order that the private
     * constructor casts them.
     */
    public ChangePinFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChangePinFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding watches; the observer is that
        // single field, registered as local id 0 by setObserver.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[0]
                , (Button) bindings[4]
                , (EditText) bindings[1]
                , (EditText) bindings[2]
                , (EditText) bindings[3]
        );
        // Clears the tags left on the mapped views, then setRootTag links the root view to this
        // binding.
        this.activation.setTag(null);
        this.activationActivateButton.setTag(null);
        this.changePinCurrentpin.setTag(null);
        this.changePinNewpin.setTag(null);
        this.changePinNewpinRepeation.setTag(null);
        setRootTag(root);
        // Sets 0x20 so that the first executeBindings pushes every value and attaches the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assignment replaces the flags rather than ORing them, which is enough: each
            // mask that executeBindings tests includes 0x20, so this one bit runs every branch.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set. A fresh binding therefore reports pending work until its
            // first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.observer is accepted; any other id leaves the binding unchanged and returns
        // false, telling the caller that this layout has no such variable.
        boolean variableSet = true;
        // 6 is the id of the observer variable
        if (BR.observer == variableId) {
            setObserver((ChangePinFragment.ChangePinFragmentObserver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObserver(@Nullable ChangePinFragment.ChangePinFragmentObserver Observer) {
        // Registering under local id 0 makes later property-change events from this observer
        // arrive in onFieldChange as case 0.
        updateRegistration(0, Observer);
        this.mObserver = Observer;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings except the text-watcher one (0x20),
            // so a new observer refreshes all values and listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.observer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered field; any other id returns false and requests no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeObserver((ChangePinFragment.ChangePinFragmentObserver) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each observer property id to its own dirty bit and returns true, which schedules a
     * rebind. BR._all marks the observer as a whole (0x1). An unknown property returns false and
     * leaves the views alone.
     */
    private boolean onChangeObserver(ChangePinFragment.ChangePinFragmentObserver Observer, int fieldId) {
        // all properties
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.currentSecurityPin) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.newSecurityPin) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.newSecurityPinRepeation) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.changeButtonIsEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock lets changes that arrive during this pass
        // set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            // field observer
            ChangePinFragment.ChangePinFragmentObserver observer = mObserver;
            // field currentSecurityPin
            java.lang.String observerCurrentSecurityPin = null;
            // field changeButtonIsEnabled
            boolean observerChangeButtonIsEnabled = false;
            // field observer::onClickChangePin
            OnClickListenerImpl observerOnClickChangePinAndroidViewViewOnClickListener = null;
            // field observer::onEditorAction
            OnEditorActionListenerImpl observerOnEditorActionAndroidWidgetTextViewOnEditorActionListener = null;
            // field observer.newSecurityPin
            java.lang.String observerNewSecurityPin = null;
            // field observer.newSecurityPinRepeation
            java.lang.String observerNewSecurityPinRepeation = null;
            // field observer.getNewSecurityPin() == null
            boolean observerNewSecurityPinIsNull = false;
            // field observer.getNewSecurityPinRepeation() == null
            boolean observerNewSecurityPinRepeationIsNull = false;

        // The bits above 0x20 that are ORed into the local copy act as markers for later steps in
        // this call only: 0x2000/0x1000 mean the repeated PIN is null or non-null, 0x80/0x40 the
        // same for the new PIN, 0x200/0x100 the new PIN empty or not, and 0x8000/0x4000 the
        // repeated PIN empty or not.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x2d covers observer, new PIN, repeated PIN and full rebind, because the
            // repeated field's background depends on both PINs. With no observer the value stays
            // null, takes the 0x2000 path and later counts as empty, so the field is not marked
            // invalid.
            if (((dirtyFlags & 0x2dL) != 0)) {
                if (observer != null) {
                    // read observer.getNewSecurityPinRepeation()
                    observerNewSecurityPinRepeation = observer.getNewSecurityPinRepeation();
                }
                    // read observer.getNewSecurityPinRepeation() == null
                    observerNewSecurityPinRepeationIsNull = (observerNewSecurityPinRepeation) == (null);
                if(observerNewSecurityPinRepeationIsNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Mask 0x23: the current-PIN text changes only with its own property, the observer or
            // a full rebind.
            if (((dirtyFlags & 0x23L) != 0) && observer != null) {

                    // read observer.getCurrentSecurityPin()
                    observerCurrentSecurityPin = observer.getCurrentSecurityPin();
            }
            // Mask 0x31: the button state follows changeButtonIsEnabled, the observer or a full
            // rebind; with no observer it stays false.
            if (((dirtyFlags & 0x31L) != 0) && observer != null) {

                    // read observer.getChangeButtonIsEnabled()
                    observerChangeButtonIsEnabled = observer.getChangeButtonIsEnabled();
            }
            // Mask 0x21 means the listeners change only with the observer itself. With a null
            // observer both locals stay null, and the views' listeners are then set to null.
            if (((dirtyFlags & 0x21L) != 0) && observer != null) {
                if (mObserverOnClickChangePinAndroidViewViewOnClickListener == null) {
                    mObserverOnClickChangePinAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                observerOnClickChangePinAndroidViewViewOnClickListener = mObserverOnClickChangePinAndroidViewViewOnClickListener.setValue(observer);

                if (mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener == null) {
                    mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener = new OnEditorActionListenerImpl();
                }
                observerOnEditorActionAndroidWidgetTextViewOnEditorActionListener = mObserverOnEditorActionAndroidWidgetTextViewOnEditorActionListener.setValue(observer);
            }
            // Mask 0x25 covers the new PIN, the observer and a full rebind; it sets the null or
            // non-null marker for the new PIN.
            if (((dirtyFlags & 0x25L) != 0)) {
                if (observer != null) {
                    // read observer.getNewSecurityPin()
                    observerNewSecurityPin = observer.getNewSecurityPin();
                }
                    // read observer.getNewSecurityPin() == null
                    observerNewSecurityPinIsNull = (observerNewSecurityPin) == (null);
                if(observerNewSecurityPinIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // batch finished

        // repeated PIN is present but empty
        boolean newSecurityPinRepeationIsEmpty = (dirtyFlags & 0x1000L) != 0
                && (observerNewSecurityPinRepeation != null ? observerNewSecurityPinRepeation.length() : 0) == 0;

        // field observer.getNewSecurityPin().length()
        int observerNewSecurityPinLength = 0;
        boolean newSecurityPinIsEmpty = false;
        // The length is measured only for a non-null new PIN (0x40); a null one keeps length 0.
        if ((dirtyFlags & 0x40L) != 0) {
                if (observer != null) {
                    observerNewSecurityPin = observer.getNewSecurityPin();
                }
                observerNewSecurityPinLength = observerNewSecurityPin != null ? observerNewSecurityPin.length() : 0;
                newSecurityPinIsEmpty = observerNewSecurityPinLength == 0;
        }

        // Example: a null or "" new PIN sets 0x200 and later keeps the normal background, while
        // "12345" sets 0x100 and goes on to the length check. Outside this mask the flag is forced
        // false.
        if ((dirtyFlags & 0x25L) != 0) {
                // a missing or empty new PIN is not marked as invalid
                newSecurityPinIsEmpty = observerNewSecurityPinIsNull || newSecurityPinIsEmpty;
                if(newSecurityPinIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
        }
        else {
                newSecurityPinIsEmpty = false;
        }
        // Example: a null or "" repeated PIN sets 0x8000 and counts as valid, while "1234" sets
        // 0x4000 and goes on to the match check.
        if ((dirtyFlags & 0x2dL) != 0) {
                // a missing or empty repeated PIN is not marked as invalid
                newSecurityPinRepeationIsEmpty = observerNewSecurityPinRepeationIsNull || newSecurityPinRepeationIsEmpty;
                if(newSecurityPinRepeationIsEmpty) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
        }
        else {
                newSecurityPinRepeationIsEmpty = false;
        }

        boolean newSecurityPinIsLongEnough = false;
        boolean newSecurityPinRepeationMatches = false;
        // Runs when either PIN is non-empty. The new PIN is read again here so that the match test
        // has it even when only the repeated field changed and the 0x25 branch left the local
        // null.
        if (((dirtyFlags & 0x4100L) != 0)) {

                if(observer != null) {

                        // read observer.getNewSecurityPin()
                        observerNewSecurityPin = observer.getNewSecurityPin();
                }
                // The new PIN needs at least six characters: "12345" (length 5) fails, and
                // "123456" passes.
                newSecurityPinIsLongEnough = (dirtyFlags & 0x100L) != 0
                        && (observerNewSecurityPin != null ? observerNewSecurityPin.length() : observerNewSecurityPinLength) >= 6;
                // A match needs exact string equality: "123457" against "123456" fails, and so
                // does "123456" against an empty new PIN.
                if ((dirtyFlags & 0x4000L) != 0 && observerNewSecurityPinRepeation != null) {
                    newSecurityPinRepeationMatches = observerNewSecurityPinRepeation.equals(observerNewSecurityPin);
                }
        }

        // newSecurityPinIsValid ? @drawable/edittext_background : @drawable/edittext_invalid_background
        Drawable changePinNewpinBackground = null;
        if ((dirtyFlags & 0x25L) != 0) {
                // An empty PIN or one of six or more characters keeps edittext_background; "123",
                // for example, gets edittext_invalid_background.
                boolean newSecurityPinIsValid = newSecurityPinIsEmpty || newSecurityPinIsLongEnough;
                if(newSecurityPinIsValid) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                if(newSecurityPinIsValid) {
                    changePinNewpinBackground = getDrawableFromResource(changePinNewpin, R.drawable.edittext_background);
                }
                else {
                    changePinNewpinBackground = getDrawableFromResource(changePinNewpin, R.drawable.edittext_invalid_background);
                }
        }
        // newSecurityPinRepeationIsValid ? @drawable/edittext_background : @drawable/edittext_invalid_background
        Drawable changePinNewpinRepeationBackground = null;
        if ((dirtyFlags & 0x2dL) != 0) {
                // The repeated field is valid when it is empty or equals the new PIN exactly.
                boolean newSecurityPinRepeationIsValid = newSecurityPinRepeationIsEmpty || newSecurityPinRepeationMatches;
                if(newSecurityPinRepeationIsValid) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                if(newSecurityPinRepeationIsValid) {
                    changePinNewpinRepeationBackground = getDrawableFromResource(changePinNewpinRepeation, R.drawable.edittext_background);
                }
                else {
                    changePinNewpinRepeationBackground = getDrawableFromResource(changePinNewpinRepeation, R.drawable.edittext_invalid_background);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x21L) != 0) {

            // With no observer both listener locals are null, so these calls detach the previous
            // listeners.
            this.activationActivateButton.setOnClickListener(observerOnClickChangePinAndroidViewViewOnClickListener);
            this.changePinNewpinRepeation.setOnEditorActionListener(observerOnEditorActionAndroidWidgetTextViewOnEditorActionListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.activationActivateButton.setEnabled(observerChangeButtonIsEnabled);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            TextViewBindingAdapter.setText(this.changePinCurrentpin, observerCurrentSecurityPin);
        }
        // The watchers are attached only on a full rebind. Because the inverse listeners read
        // mObserver each time they fire, swapping the observer needs no reattachment.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.changePinCurrentpin, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, changePinCurrentpinandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.changePinNewpin, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, changePinNewpinandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.changePinNewpinRepeation, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, changePinNewpinRepeationandroidTextAttrChanged);
        }
        // The new-PIN text and background share mask 0x25 because both follow the new PIN's value.
        if ((dirtyFlags & 0x25L) != 0) {

            ViewBindingAdapter.setBackground(this.changePinNewpin, changePinNewpinBackground);
            TextViewBindingAdapter.setText(this.changePinNewpin, observerNewSecurityPin);
        }
        if ((dirtyFlags & 0x2dL) != 0) {

            ViewBindingAdapter.setBackground(this.changePinNewpinRepeation, changePinNewpinRepeationBackground);
        }
        // The repeated text uses 0x29 rather than 0x2d: its text does not depend on the new PIN,
        // only its background does.
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.changePinNewpinRepeation, observerNewSecurityPinRepeation);
        }
    }
    // Listener Stub Implementations
    public static class OnEditorActionListenerImpl implements TextView.OnEditorActionListener{
        private ChangePinFragment.ChangePinFragmentObserver value;
        public OnEditorActionListenerImpl setValue(ChangePinFragment.ChangePinFragmentObserver value) {
            this.value = value;
            // Returns null for a null observer, so the caller installs no listener rather than one
            // that would call through null.
            return value == null ? null : this;
        }
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Passes on the observer's result; true tells the TextView that the editor action was
            // handled.
            return this.value.onEditorAction(view, actionId, event);
        }
    }
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ChangePinFragment.ChangePinFragmentObserver value;
        public OnClickListenerImpl setValue(ChangePinFragment.ChangePinFragmentObserver value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the button click to the observer's onClickChangePin with the clicked view.
            this.value.onClickChangePin(view);
        }
    }
}
