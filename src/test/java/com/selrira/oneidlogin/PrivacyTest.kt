/*
 * Tests the privacy screen shown after the first login of a user: its two WebViews and their tabs,
 * the acceptance kept across a logout, and a logout when the user leaves the app without
 * accepting. Each test reaches the screen through UserSteps with a fresh AppHost and looks for
 * views by walking the whole view tree of the decor view with all().
 */
package com.selrira.oneidlogin

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.selrira.oneidlogin.UserSteps.shownFragment
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.activities.PrivacyActivity
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.fragments.LoginFragment
import com.selrira.oneidlogin.fragments.MainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyTest {

    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun privacyAndTermsAcceptedOnceForTheUser() {
        UserSteps.launchToLogin(host)
        UserSteps.login(host)

        val privacy = host.activity as PrivacyActivity
        val views = privacy.window.decorView.all()
        assertEquals(listOf(host.app.getString(R.string.settings_privacy_content), host.app.getString(R.string.settings_termsofuse_content)),
                views.filterIsInstance<WebView>().map { shadowOf(it).lastLoadedUrl })
        val tabs = views.filterIsInstance<TextView>().map { it.text.toString() }
        // Only checks that both tab titles appear somewhere among the text views, not where or in
        // what order.
        assertTrue(tabs.containsAll(listOf(host.app.getString(R.string.privacy_activity_privacy_tab),
                host.app.getString(R.string.privacy_activity_termsOfUse_tab))))
        UserSteps.acceptPrivacy(host)
        UserSteps.answerAnalytics(host, true)
        assertTrue(shownFragment(host) is MainFragment)

        // the acceptance is kept for the user: the next login goes straight to the main screen
        UserSteps.logout(host)
        UserSteps.login(host)
        // Because the acceptance was stored for the user, this second login stays in MainActivity
        // and skips PrivacyActivity.
        assertTrue(host.activity is MainActivity)
        assertTrue(shownFragment(host) is MainFragment)
    }

    @Test
    fun leavingThePrivacyScreenWithoutAcceptingLogsOut() {
        UserSteps.launchToLogin(host)
        UserSteps.login(host)

        // back does not leave it; leaving the app does, and logs out
        host.activity.onBackPressed()
        host.settle()
        assertTrue(host.activity is PrivacyActivity)
        host.leaveAndReturn()

        assertTrue(shownFragment(host) is LoginFragment)
        // Leaving from the privacy screen returns the app to the login screen in the LOGIN state.
        assertEquals(SelriraState.LOGIN, (host.activity as MainActivity).selriraManager.selriraState)
        // nothing was stored: the next login asks again
        UserSteps.login(host)
        assertTrue(host.activity is PrivacyActivity)
    }

    /**
     * Lists this view followed by all its descendants, depth-first and in child order, with every
     * level included.
     */
    private fun View.all(): List<View> =
            listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
