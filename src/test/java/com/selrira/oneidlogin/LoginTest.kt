/*
 * Tests the login screen and what follows it: the PIN login through the privacy screen, the count
 * of tries left and the blocking after wrong PINs, the analytics question, help and adding a
 * second user, and fingerprint login. Each test starts at the login screen through UserSteps
 * helpers and drives the app through a fresh AppHost. Outcomes are read from the shown fragment or
 * activity, the latest alert dialog and the SelriraManager state of MainActivity.
 */
package com.selrira.oneidlogin

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import com.selrira.oneidlogin.UserSteps.USER
import com.selrira.oneidlogin.UserSteps.shownFragment
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.activities.PrivacyActivity
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.fragments.ActivationFragment
import com.selrira.oneidlogin.fragments.LoginFragment
import com.selrira.oneidlogin.fragments.MainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun pinLoginLeadsThroughPrivacyToMainScreen() {
        UserSteps.launchToLogin(host)
        val login = shownFragment(host) as LoginFragment
        // The spinner lists the users activated on the device; after the launch only USER is
        // there.
        assertEquals(listOf(USER), login.spinner().users())
        // no fingerprint reader here, so no fingerprint icon
        assertFalse(login.fingerprintIcon().isShown)

        UserSteps.login(host)
        // The first login goes to PrivacyActivity before the main screen; accepting the terms
        // there and answering the analytics question lead on to MainFragment.
        assertTrue(host.activity is PrivacyActivity)
        UserSteps.acceptPrivacy(host)
        UserSteps.answerAnalytics(host, true)

        assertTrue(shownFragment(host) is MainFragment)
        // After a successful login, the manager is in the CONFIRMATION state.
        assertEquals(SelriraState.CONFIRMATION, (host.activity as MainActivity).selriraManager.selriraState)
    }

    @Test
    fun wrongPinShowsTriesLeftThenLocksTheUser() {
        UserSteps.launchToLogin(host)

        UserSteps.login(host, "999999")
        // The retry text holds a {COUNTER} placeholder. After the first wrong PIN it reads 2; the
        // third wrong PIN blocks the password, and the right PIN after that only gets the
        // user-blocked text.
        assertEquals(host.app.getString(R.string.selrira_error_userdata_retrycount_text).replace("{COUNTER}", "2"),
                latestDialogMessage())
        UserSteps.login(host, "999998")
        UserSteps.login(host, "999997")
        assertEquals(host.app.getString(R.string.selrira_error_password_blocked_text), latestDialogMessage())
        UserSteps.login(host)
        assertEquals(host.app.getString(R.string.selrira_error_user_blocked_text), latestDialogMessage())

        assertTrue(shownFragment(host) is LoginFragment)
        // Even though the user is blocked, the app stays on the login screen in the LOGIN state.
        assertEquals(SelriraState.LOGIN, (host.activity as MainActivity).selriraManager.selriraState)
    }

    @Test
    fun analyticsQuestionIsAskedOnlyOnTheFirstLogin() {
        UserSteps.launchToLogin(host)
        UserSteps.login(host)
        UserSteps.acceptPrivacy(host)
        UserSteps.answerAnalytics(host, false)
        UserSteps.logout(host)

        // The stored dialog is cleared, so the null check below proves that the second login opens
        // no dialog at all, not only no new one.
        ShadowAlertDialog.reset()
        UserSteps.login(host)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(shownFragment(host) is MainFragment)
    }

    @Test
    fun helpAndTheLinkToActivateAnotherUser() {
        // A code for a second user is issued first, so that the activation reached through the
        // link can succeed.
        SdkInterface.issueActivationCode(OTHER_USER, UserSteps.CODE)
        UserSteps.launchToLogin(host)

        val login = shownFragment(host) as LoginFragment
        login.helpIcon().performClick()
        host.settle()
        assertEquals(host.app.getString(R.string.login_pin_help_message), latestDialogMessage())

        login.requireView().findViewById<View>(R.id.login_fragment_activation_link).performClick()
        host.settle()
        assertTrue(shownFragment(host) is ActivationFragment)
        UserSteps.activate(host, OTHER_USER)

        // The newly activated user is added after the first one, and the login screen is shown
        // again with both users.
        assertEquals(listOf(USER, OTHER_USER), (shownFragment(host) as LoginFragment).spinner().users())
    }

    @Test
    fun fingerprintLoginWithThePinSavedAtActivation() {
        // a fingerprint reader: the app offers the fingerprint after the activation; yes
        UserSteps.launchToLogin(host, fingerprint = true)

        val login = shownFragment(host) as LoginFragment
        assertTrue(login.fingerprintIcon().isShown)
        login.fingerprintIcon().performClick()
        host.settle()
        // Robolectric's biometric shadow reports that the fingerprint check succeeded; the app
        // then logs in with the PIN saved at activation and moves on to PrivacyActivity.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()

        assertTrue(host.activity is PrivacyActivity)
    }

    private fun LoginFragment.spinner() = requireView().findViewById<Spinner>(R.id.login_userId_spinner)

    /**
     * Searches only the direct children of the fragment's root view and returns the first child
     * whose content description matches the string; if none matches, first throws and the test
     * fails.
     */
    private fun LoginFragment.icon(description: Int): View = (requireView() as ViewGroup).let { root ->
        (0 until root.childCount).map(root::getChildAt).first { it.contentDescription == getString(description) }
    }

    private fun LoginFragment.fingerprintIcon() = icon(R.string.fingerprint_description)

    private fun LoginFragment.helpIcon() = icon(R.string.help_description)

    /**
     * Reads the adapter's items through toString, so the list can be compared with user id
     * strings.
     */
    private fun Spinner.users() = (0 until adapter.count).map { adapter.getItem(it).toString() }

    private fun latestDialogMessage(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private companion object {
        // A second user id, issued a code only in the test that activates a second user.
        const val OTHER_USER = "M7654321"
    }
}
