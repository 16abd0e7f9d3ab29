// Stands in for androidx.databinding.BaseObservable of the data-binding runtime
// (androidx.databinding:databinding-runtime), which no registry here serves.
package androidx.databinding;

import androidx.annotation.NonNull;

/**
 * An Observable that keeps its callbacks in a CallbackRegistry (from databinding-common) and tells
 * them about property changes by their BR id. Callbacks run on the thread that notifies.
 */
public class BaseObservable implements Observable {
    private static final CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void> NOTIFIER =
            new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int propertyId, Void unused) {
                    callback.onPropertyChanged(sender, propertyId);
                }
            };

    // CallbackRegistry is synchronized, so callbacks may be added, removed and notified from any thread.
    private final transient CallbackRegistry<OnPropertyChangedCallback, Observable, Void> mCallbacks =
            new CallbackRegistry<>(NOTIFIER);

    public BaseObservable() {
    }

    @Override
    public void addOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Tells the callbacks that the property with this BR id changed; 0 (BR._all) means all of them.
     */
    public void notifyPropertyChanged(int fieldId) {
        // There is no notifyChange() here, unlike the library class; notifyPropertyChanged(0) does
        // the same.
        mCallbacks.notifyCallbacks(this, fieldId, null);
    }
}
