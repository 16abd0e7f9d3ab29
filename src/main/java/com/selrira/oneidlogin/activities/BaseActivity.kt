/*
 * Locks every activity built on this base to portrait in onCreate, unless the screen is xlarge and
 * the portrait_only boolean resource is false; subclasses must call super.onCreate for the lock to
 * apply.
 */
package com.selrira.oneidlogin.activities

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.selrira.oneidlogin.R

/**
 * Klasse BaseActivity
 * abstrakte Basis-Aktivität
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Nur XLargeTablets ohne portrait_only dürfen frei rotieren, alle anderen werden im Portrait-Modus gesperrt
        if (isXLargeTablet(this) && !resources.getBoolean(R.bool.portrait_only)) {
            // Kein Sperren der Ausrichtung
        } else {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: Exception) {
                Log.e("BaseActivity", "Error while setting requestedOrientation " + e.message)
            }
        }
    }

    private fun isXLargeTablet(context: Context): Boolean {
        // The infix and binds tighter than >=, so the size bits are masked out of screenLayout
        // before the comparison; any size below xlarge fails.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_XLARGE
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * PermissionActivity uses this as the request code when it asks for the phone state
         * permission and when it matches the result.
         */
        var PHONE_STATE_PERMISSION_TOKEN = 1
            private set
        var WRITE_EXTERNAL_STORAGE_PERMISSION_TOKEN = 2
            private set
    }
}
