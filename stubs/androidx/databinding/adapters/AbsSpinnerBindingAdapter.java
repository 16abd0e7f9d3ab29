// Stands in for androidx.databinding.adapters.AbsSpinnerBindingAdapter of the data-binding adapters
// library (androidx.databinding:databinding-adapters), which no registry here serves.
package androidx.databinding.adapters;

import android.content.Context;
import android.widget.AbsSpinner;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * android:entries from a List.
 */
public class AbsSpinnerBindingAdapter {
    private AbsSpinnerBindingAdapter() {
    }

    /**
     * Shows the entries with the platform's simple spinner item layouts. An adapter set here
     * earlier is kept and refilled (left alone when the entries are the same), so the selection
     * survives a rebind; null removes the adapter.
     */
    public static <T> void setEntries(AbsSpinner view, List<T> entries) {
        if (entries == null) {
            view.setAdapter(null);
            return;
        }
        SpinnerAdapter oldAdapter = view.getAdapter();
        if (oldAdapter instanceof EntriesAdapter) {
            @SuppressWarnings("unchecked")
            EntriesAdapter<T> adapter = (EntriesAdapter<T>) oldAdapter;
            if (!adapter.mEntries.equals(entries)) {
                adapter.setNotifyOnChange(false);
                adapter.clear();
                adapter.addAll(entries);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Copies the entries, so later changes to an ObservableList do not show; the library's
        // adapter follows them.
        view.setAdapter(new EntriesAdapter<>(view.getContext(), new ArrayList<>(entries)));
    }

    private static final class EntriesAdapter<T> extends ArrayAdapter<T> {
        // the adapter's own list: clear and addAll change it
        final List<T> mEntries;

        EntriesAdapter(Context context, List<T> entries) {
            super(context, android.R.layout.simple_spinner_item, entries);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mEntries = entries;
        }
    }
}
