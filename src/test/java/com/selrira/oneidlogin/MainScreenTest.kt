/*
 * Tests the main screen reached after the first login: logging out, leaving the app and pressing
 * back. Each test starts at the login screen, logs in through UserSteps with a fresh AppHost, and
 * checks the shown fragment and the state of MainActivity's SelriraManager.
 */
package com.selrira.oneidlogin

import android.view.View
import com.selrira.oneidlogin.UserSteps.shownFragment
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.fragments.LoginFragment
import com.selrira.oneidlogin.fragments.MainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun logoutEndsTheSessionAndShowsTheLoginScreen() {
        UserSteps.launchToLogin(host)
        UserSteps.firstLogin(host)
        val main = shownFragment(host) as MainFragment
        // The main screen reuses the login_button view as its logout button, so its text is
        // checked against the logout string.
        assertEquals(host.app.getString(R.string.main_fragment_logout_button),
                (main.requireView().findViewById<View>(R.id.login_button) as android.widget.Button).text.toString())

        UserSteps.logout(host)

        assertTrue(shownFragment(host) is LoginFragment)
        assertEquals(SelriraState.LOGIN, (host.activity as MainActivity).selriraManager.selriraState)
    }

    @Test
    fun leavingTheAppLogsOut() {
        UserSteps.launchToLogin(host)
        UserSteps.firstLogin(host)

        // AppHost pauses and stops the top activity, then restarts and resumes it, settling after
        // each step; the app must log out on the way.
        host.leaveAndReturn()

        assertTrue(shownFragment(host) is LoginFragment)
        assertEquals(SelriraState.LOGIN, (host.activity as MainActivity).selriraManager.selriraState)
    }

    @Test
    fun backDoesNotLeaveTheRootScreenOfAState() {
        UserSteps.launchToLogin(host)
        val login = shownFragment(host)
        host.activity.onBackPressed()
        host.settle()
        // assertSame requires the very same fragment instance, so back must neither replace the
        // login screen nor recreate it.
        assertSame(login, shownFragment(host))

        UserSteps.firstLogin(host)
        val main = shownFragment(host) as MainFragment
        host.activity.onBackPressed()
        host.settle()
        // Back on the main screen neither finishes the activity nor changes the fragment shown.
        assertFalse(host.activity.isFinishing)
        assertSame(main, shownFragment(host))
    }
}
