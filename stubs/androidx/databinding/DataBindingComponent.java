// Stands in for androidx.databinding.DataBindingComponent of the data-binding runtime
// (androidx.databinding:databinding-runtime), which no registry here serves.
package androidx.databinding;

/**
 * Holds the instance binding adapters of a build. It is empty here: the app's only custom adapter,
 * TransactionObserver.setAnimatedVisibility, is static, so the generated classes never ask the
 * component for anything.
 */
public interface DataBindingComponent {
}
