/*
 * Checks the very first start with no permission granted: launch opens PermissionActivity, and
 * after its two buttons and a granted request MainActivity shows the activation form.
 */
package com.selrira.oneidlogin

import android.view.View
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.activities.PermissionActivity
import com.selrira.oneidlogin.fragments.ActivationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /** First start: the launcher asks for the phone state on the permission screen, then shows the activation form. */
    @Test
    fun firstStartAsksForPhoneStateThenOpensActivationForm() {
        assertTrue(host.launch() is PermissionActivity)
        // Launching initialises exactly one FirebaseApp.
        assertEquals(1, FirebaseApp.getApps(host.app).size)

        host.activity.findViewById<View>(R.id.permission_next_button).performClick()
        host.settle()
        host.activity.findViewById<View>(R.id.permission_accept_button).performClick()
        // Granting the request leads on to MainActivity.
        host.answerPermissionRequest(true)

        val main = host.activity as MainActivity
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is ActivationFragment)
        assertEquals(main.getString(R.string.activation_title), main.findViewById<TextView>(R.id.toolbar_title).text)
    }
}
