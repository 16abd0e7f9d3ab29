// Stands in for androidx.databinding.DataBinderMapper of the data-binding runtime
// (androidx.databinding:databinding-runtime), which no registry here serves.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Finds the binding class for an inflated layout. Each module has one (the app's is
 * com.selrira.oneidlogin.DataBinderMapperImpl); DataBindingUtil asks them all through
 * androidx.databinding.DataBinderMapperImpl.
 */
public abstract class DataBinderMapper {
    /** The binding for a layout with one root view, or null when the layout is not this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a layout with several root views (a merge layout), or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id for a root tag "layout/<name>_0", or 0. Generated mappers answer it; nothing here asks. */
    public int getLayoutId(String tag) {
        // Fixed here; the library declares this and convertBrIdToString abstract.
        return 0;
    }

    /** The BR name of an id, or null. Generated mappers answer it; nothing here asks. */
    public String convertBrIdToString(int id) {
        return null;
    }

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
