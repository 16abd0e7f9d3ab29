// Stands in for androidx.databinding.ViewDataBinding of the data-binding runtime
// (androidx.databinding:databinding-runtime), which no registry here serves.
package androidx.databinding;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

/**
 * Base of the generated *Binding classes. It maps the tagged views of an inflated layout into the
 * bindings array, listens to the observables the subclass registers, and runs the subclass's
 * executeBindings on the main thread after a change, whichever thread the change came from.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    /**
     * Key of the root view's tag that holds its binding, so that the binding lives as long as its
     * views. View.setTag(int, Object) only wants a key outside the framework's package (top byte
     * 0x01); no resource table here uses package 0x02, so this key is no app's resource id.
     * (0x02000002 is TextViewBindingAdapter's.)
     */
    private static final int BINDING_TAG_KEY = 0x02000001;

    private final View mRoot;
    private final PropertyListener[] mLocalFieldObservers;
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // Runs even when the root is not attached to a window; the library waits for it to be
            // attached.
            executePendingBindings();
        }
    };

    // guarded by this
    private boolean mPendingRebind;
    // main thread only
    private boolean mIsExecutingPendingBindings;
    private volatile LifecycleOwner mLifecycleOwner;
    private LifecycleEventObserver mOnStartListener;

    /**
     * The binding component is not kept: no adapter of the app needs one. The constructor neither
     * invalidates nor rebinds, because the subclass's fields are not initialised yet.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // No looper check here, unlike the library, which throws IllegalStateException when built
        // on a thread without a looper.
        mRoot = root;
        mLocalFieldObservers = new PropertyListener[localFieldCount];
    }

    /**
     * Type of the generated sIncludes fields. No layout here has &lt;include&gt; bindings, so there
     * is never an instance and mapBindings always gets null.
     */
    protected static final class IncludedLayouts {
        private IncludedLayouts() {
        }
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, @Nullable Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    @NonNull
    public View getRoot() {
        return mRoot;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * While the owner is below STARTED, changes only mark the bindings dirty; they are executed
     * when it starts.
     */
    @MainThread
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        LifecycleOwner previous = mLifecycleOwner;
        if (previous == lifecycleOwner) {
            return;
        }
        if (previous != null) {
            previous.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            executePendingBindings();
                        }
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
    }

    /**
     * Runs the dirty bindings now, on the calling (main) thread. Called while bindings execute, it
     * schedules another pass instead.
     */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Schedules executePendingBindings on the main looper, once however often it is asked before
     * that runs. Safe from any thread.
     */
    protected void requestRebind() {
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posts to the main looper, unlike the library, which on API 16 and up waits for the next
        // Choreographer frame; here bindings run without any frame drawn.
        mUIThreadHandler.post(mRebindRunnable);
    }

    /**
     * Listens to observable as local field localFieldId (null stops listening). Returns whether the
     * registration changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        PropertyListener listener = mLocalFieldObservers[localFieldId];
        if (listener != null && listener.mTarget == observable) {
            return false;
        }
        unregisterFrom(localFieldId);
        if (observable == null) {
            return listener != null;
        }
        listener = new PropertyListener(this, localFieldId, observable);
        mLocalFieldObservers[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
        return true;
    }

    private void unregisterFrom(int localFieldId) {
        PropertyListener listener = mLocalFieldObservers[localFieldId];
        if (listener != null) {
            listener.mTarget.removeOnPropertyChangedCallback(listener);
            mLocalFieldObservers[localFieldId] = null;
        }
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    protected void setRootTag(View root) {
        root.setTag(BINDING_TAG_KEY, this);
    }

    @Nullable
    static ViewDataBinding getBinding(View view) {
        Object binding = view.getTag(BINDING_TAG_KEY);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must be an instance of DataBindingComponent.");
        }
        return (DataBindingComponent) bindingComponent;
    }

    /**
     * Collects the views of a freshly inflated layout by their marks: the root tagged
     * "layout/<name>_N" goes to slot N, a view tagged "binding_N" to slot N, and an untagged view
     * whose id viewsWithIds maps to N to slot N. The first view found for a slot keeps it; the
     * views of another binding's root are left to that binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, @Nullable SparseIntArray viewsWithIds, boolean isRoot) {
        if (!isRoot && getBinding(view) != null) {
            return;
        }
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(LAYOUT_TAG_PREFIX)) {
                index = parseIndex(text, text.lastIndexOf('_') + 1);
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(text, BINDING_TAG_PREFIX.length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** The number that text holds from start to its end, or -1 when that is not a number. */
    private static int parseIndex(String text, int start) {
        if (start <= 0 || start >= text.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /**
     * Passes the property changes of one local field to the binding. It holds the binding weakly,
     * so an observer that outlives the views does not keep them, and drops itself once the binding
     * is gone.
     */
    private static final class PropertyListener extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> mBinding;
        private final int mLocalFieldId;
        final Observable mTarget;

        PropertyListener(ViewDataBinding binding, int localFieldId, Observable target) {
            mBinding = new WeakReference<>(binding);
            mLocalFieldId = localFieldId;
            mTarget = target;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                sender.removeOnPropertyChangedCallback(this);
                return;
            }
            if (sender == mTarget) {
                binding.handleFieldChange(mLocalFieldId, sender, propertyId);
            }
        }
    }
}
