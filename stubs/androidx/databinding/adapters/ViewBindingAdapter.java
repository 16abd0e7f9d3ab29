// Stands in for androidx.databinding.adapters.ViewBindingAdapter of the data-binding adapters
// library (androidx.databinding:databinding-adapters), which no registry here serves.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * android:background.
 */
public class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    public static void setBackground(View view, Drawable drawable) {
        // No setBackgroundDrawable fallback below API 16, unlike the library.
        view.setBackground(drawable);
    }
}
