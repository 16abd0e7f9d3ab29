package com.selrira.oneidlogin

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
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
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun pinLoginLeadsThroughPrivacyToMainScreen() {
        LoginSteps.launchToLogin(host)
        val login = shownFragment(host) as LoginFragment
        assertEquals(listOf(USER), login.spinner().users())
        // no fingerprint reader here, so no fingerprint icon
        assertFalse(login.fingerprintIcon().isShown)

        LoginSteps.login(host)
        assertTrue(host.activity is PrivacyActivity)
        LoginSteps.acceptPrivacy(host)
        LoginSteps.answerAnalytics(true)

        assertTrue(shownFragment(host) is MainFragment)
        assertEquals(SelriraState.CONFIRMATION, (host.activity as MainActivity).selriraManager.selriraState)
    }

    @Test
    fun wrongPinShowsTriesLeftThenLocksTheUser() {
        LoginSteps.launchToLogin(host)

        LoginSteps.login(host, "999999")
        assertEquals(host.app.getString(R.string.selrira_error_userdata_retrycount_text).replace("{COUNTER}", "2"),
                latestDialogMessage())
        LoginSteps.login(host, "999998")
        LoginSteps.login(host, "999997")
        assertEquals(host.app.getString(R.string.selrira_error_password_blocked_text), latestDialogMessage())
        LoginSteps.login(host)
        assertEquals(host.app.getString(R.string.selrira_error_user_blocked_text), latestDialogMessage())

        assertTrue(shownFragment(host) is LoginFragment)
        assertEquals(SelriraState.LOGIN, (host.activity as MainActivity).selriraManager.selriraState)
    }

    @Test
    fun analyticsQuestionIsAskedOnlyOnTheFirstLogin() {
        LoginSteps.launchToLogin(host)
        LoginSteps.login(host)
        LoginSteps.acceptPrivacy(host)
        LoginSteps.answerAnalytics(false)
        LoginSteps.logout(host)

        ShadowAlertDialog.reset()
        LoginSteps.login(host)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(shownFragment(host) is MainFragment)
    }

    @Test
    fun helpAndTheLinkToActivateAnotherUser() {
        SdkInterface.issueActivationCode(OTHER_USER, LoginSteps.CODE)
        LoginSteps.launchToLogin(host)

        val login = shownFragment(host) as LoginFragment
        login.helpIcon().performClick()
        host.settle()
        assertEquals(host.app.getString(R.string.login_pin_help_message), latestDialogMessage())

        login.requireView().findViewById<View>(R.id.login_fragment_activation_link).performClick()
        host.settle()
        assertTrue(shownFragment(host) is ActivationFragment)
        LoginSteps.activate(host, OTHER_USER)

        assertEquals(listOf(USER, OTHER_USER), (shownFragment(host) as LoginFragment).spinner().users())
    }

    @Test
    fun fingerprintLoginWithThePinSavedAtActivation() {
        shadowOf(host.app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val reader = Shadow.extract<ShadowFingerprintManager>(host.app.getSystemService(FingerprintManager::class.java))
        reader.setIsHardwareDetected(true)
        reader.setDefaultFingerprints(1)
        shadowOf(host.app).grantPermissions(Manifest.permission.USE_BIOMETRIC)
        LoginSteps.launchToLogin(host)
        // the app offers the fingerprint after the activation
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()

        val login = shownFragment(host) as LoginFragment
        assertTrue(login.fingerprintIcon().isShown)
        login.fingerprintIcon().performClick()
        host.settle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()

        assertTrue(host.activity is PrivacyActivity)
    }

    private fun shownFragment(host: AppHost) = LoginSteps.shownFragment(host)

    private fun LoginFragment.spinner() = requireView().findViewById<Spinner>(R.id.login_userId_spinner)

    private fun LoginFragment.icon(description: Int): View = (requireView() as ViewGroup).let { root ->
        (0 until root.childCount).map(root::getChildAt).first { it.contentDescription == getString(description) }
    }

    private fun LoginFragment.fingerprintIcon() = icon(R.string.fingerprint_description)

    private fun LoginFragment.helpIcon() = icon(R.string.help_description)

    private fun Spinner.users() = (0 until adapter.count).map { adapter.getItem(it).toString() }

    private fun latestDialogMessage(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private companion object {
        const val USER = LoginSteps.USER
        const val OTHER_USER = "M7654321"
    }
}

/** Steps of the way to and through the login that the login, privacy and main screen tests share. */
internal object LoginSteps {

    const val USER = "M1234567"
    const val CODE = "12345678"
    const val PIN = "135790"

    /** The fragment shown in MainActivity's container. */
    fun shownFragment(host: AppHost): Fragment? =
            (host.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    /** The way in: the activation form filled and sent (ActivationTest tests the activation itself). */
    fun activate(host: AppHost, user: String = USER, pin: String = PIN) {
        val view = shownFragment(host)!!.requireView()
        view.findViewById<EditText>(R.id.activation_user_id).setText(user)
        view.findViewById<EditText>(R.id.activation_activation_number).setText(CODE)
        view.findViewById<EditText>(R.id.activation_pin).setText(pin)
        view.findViewById<EditText>(R.id.activation_password_repeation).setText(pin)
        view.findViewById<View>(R.id.activation_activate_button).performClick()
        host.settle()
    }

    /** Launches the app with one activated user, on the login screen. */
    fun launchToLogin(host: AppHost) {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        SdkInterface.issueActivationCode(USER, CODE)
        host.launch()
        activate(host)
    }

    fun login(host: AppHost, pin: String = PIN) {
        val view = shownFragment(host)!!.requireView()
        view.findViewById<EditText>(R.id.login_pin).setText(pin)
        view.findViewById<View>(R.id.login_button).performClick()
        host.settle()
    }

    /**
     * Answers the question whether analytics may be sent, which the first login asks on the main activity (so
     * it is seen once the privacy screen on top of it is gone).
     */
    fun answerAnalytics(allow: Boolean) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(dialog.context.getString(R.string.analytics_message_dialog_title), shadowOf(dialog).title.toString())
        dialog.getButton(if (allow) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
    }

    fun acceptPrivacy(host: AppHost) {
        host.activity.findViewById<View>(R.id.privacy_activity_button).performClick()
        host.settle()
    }

    /** From the login screen to the main screen: first login, privacy accepted, analytics answered. */
    fun firstLogin(host: AppHost) {
        login(host)
        acceptPrivacy(host)
        answerAnalytics(true)
    }

    fun logout(host: AppHost) {
        shownFragment(host)!!.requireView().findViewById<View>(R.id.login_button).performClick()
        host.settle()
    }
}
