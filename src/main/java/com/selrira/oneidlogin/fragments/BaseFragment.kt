package com.selrira.oneidlogin.fragments

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.injection.InjectionHelper
import com.selrira.oneidlogin.injection.component.AppComponent

/**
 * Klasse BaseFragment
 * abstraktes Fragment mit Dependency Injection und Titel für die Toolbar
 */
abstract class BaseFragment : Fragment() {

    /**
     * The hosting MainActivity, or null while detached or hosted by another activity.
     */
    val mainActivity: MainActivity?
        get() = activity as? MainActivity

    override fun onAttach(context: Context) {
        // The injection below throws if the application context is not this app's Application,
        // because getAppComponent then returns null and is unwrapped with !!.
        super.onAttach(context)
        // Injection runs on attach, so the @Inject fields are set before onCreateView reads them.
        injectFragment(InjectionHelper.getAppComponent(context.applicationContext)!!)
    }

    /**
     * Die erbenden Klassen führen in dieser Methode die Injection mit der übergebenen Komponente durch.
     */
    abstract fun injectFragment(component: AppComponent)

    /**
     * Title shown in the toolbar while this fragment is the visible one.
     */
    abstract fun getFragmentTitle(): String

    /**
     * Hides the soft keyboard, if one is shown for a view of this fragment's activity.
     */
    fun hideKeyboard() {
        // With no focused view in the activity, the fragment's own view is used. With neither,
        // there is no window token and nothing to hide.
        val focusedView = activity?.currentFocus ?: view ?: return
        val inputMethodManager = focusedView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Flag 0 hides the keyboard even when it was opened explicitly.
        inputMethodManager?.hideSoftInputFromWindow(focusedView.windowToken, 0)
    }
}
