/*
 * Decides where the app goes at start-up on every resume: it either runs first-time setup or moves
 * straight to MainActivity. Setup first needs the READ_PHONE_STATE permission and hands off to
 * PermissionActivity when it is missing. When that screen closes, onResume runs again and repeats
 * the check. Once the permission is granted, SelriraManager.initialize runs off the main thread
 * and is retried until it reports success, and then MainActivity replaces this screen.
 */
package com.selrira.oneidlogin.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat

import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.application.Application
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.manager.SelriraManager

import javax.inject.Inject

import org.jetbrains.anko.doAsync

class SplashActivity : InjectableActivity() {

    private val PERMISSION_REQUEST_CODE=1

    @Inject
    lateinit var applicationService: IApplicationService

    @Inject
    lateinit var selriraManager : SelriraManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.currentActivity = this
        setContentView(R.layout.splashscreen_activity)
    }

    override fun onResume() {
        super.onResume()

        // This is set again on each resume so the shared reference points back here after
        // PermissionActivity or another screen closes.
        Application.currentActivity = this

        Log.d("SplashActivity","onResume: selriraState "+selriraManager.selriraState)

        // Only the INITIALIZATION state runs setup; every other state goes straight to the main
        // screen, which takes this screen's place, and this check runs again on each resume.
        if(selriraManager.selriraState == SelriraState.INITIALIZATION){
            initSelrira()
        } else {
            runOnUiThread(object:Runnable{
                override fun run() {
                    startActivity(Intent(applicationContext,MainActivity::class.java))
                    finish()
                }
            })
        }
    }

    public override fun injectActivity(component: AppComponent){
        component.inject(this)
    }
    fun initSelrira() {
        if(ContextCompat.checkSelfPermission(applicationContext,android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                val intent = Intent( applicationContext, PermissionActivity::class.java )
                startActivityForResult( intent, PERMISSION_REQUEST_CODE )
                // Setup stops here and restarts from onResume when the permission screen returns,
                // because the state is still INITIALIZATION.
                return

        }
        doAsync {
            // Retries the initialization until it succeeds
            selriraManager.initialize { success: Boolean ->
                if(!success) {
                    // Each retry starts at once with no delay or cap and re-checks the permission
                    // first.
                    initSelrira()
                } else {
                    runOnUiThread(object:Runnable{
                        override fun run() {
                            startActivity(Intent(applicationContext,MainActivity::class.java))
                            finish()
                        }
                    })
                }
            }
        }


    }

}
