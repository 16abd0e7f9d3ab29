package com.selrira.oneidlogin.injection

import android.content.Context
import com.selrira.oneidlogin.application.Application
import com.selrira.oneidlogin.injection.component.AppComponent

/**
 * Finds the Dagger component that the application built in its onCreate.
 */
object InjectionHelper {

    /**
     * Returns the [AppComponent] of the app, or null if [context] is not this app's application
     * context.
     */
    fun getAppComponent(context: Context): AppComponent? {
        // Any other context, such as an Activity, gives null. Callers therefore pass the
        // application context.
        return (context as? Application)?.appComponent
    }
}
