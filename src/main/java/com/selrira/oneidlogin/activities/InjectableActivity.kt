package com.selrira.oneidlogin.activities

import android.os.Bundle
import com.selrira.oneidlogin.injection.InjectionHelper
import com.selrira.oneidlogin.injection.component.AppComponent

/**
 * Klasse InjectableActivity
 * abstrakte Activity mit Dependency Injection
 */
abstract class InjectableActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs after BaseActivity.onCreate, so the orientation is already set. The !! throws
        // if no AppComponent can be obtained from the application context.
        injectActivity(InjectionHelper.getAppComponent(applicationContext)!!)
    }

    /**
     * Die erbenden Klassen führen in dieser Methode die Injection mit der übergebenen Komponente durch.
     */
    abstract fun injectActivity(component: AppComponent)
}
