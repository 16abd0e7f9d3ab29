/*
 * Tests the activation form in MainActivity by driving the app through an AppHost that launches
 * it, settles the main looper and records dialogs and outside intents. Each test first has
 * startAtActivationForm grant the phone-state permission and check that the form is shown, then
 * types into the four fields with fill and reads the outcome from the shown fragment, the latest
 * alert dialog or the fields' backgrounds. Tests that expect a successful activation first issue a
 * code to SdkInterface for USER, and AppHost.close resets that SDK state after every test.
 */
package com.selrira.oneidlogin

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import com.selrira.oneidlogin.UserSteps.CODE
import com.selrira.oneidlogin.UserSteps.PIN
import com.selrira.oneidlogin.UserSteps.USER
import com.selrira.oneidlogin.UserSteps.click
import com.selrira.oneidlogin.UserSteps.shownFragment
import com.selrira.oneidlogin.UserSteps.type
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.fragments.ActivationFragment
import com.selrira.oneidlogin.fragments.LoginFragment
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

@RunWith(RobolectricTestRunner::class)
class ActivationTest {

    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * AppHost and back stack.
     */
    private val host = AppHost()

    /**
     * Runs after every test, pass or fail: it destroys the activities still open, resets
     * SdkInterface and clears the Firebase instances, so a code issued or a user activated here
     * does not reach the next test.
     */
    @After
    fun tearDown() = host.close()

    /** A code the back office issued activates the device for that user; the login screen then offers them. */
    @Test
    fun issuedCodeActivatesUserOfferedAtLogin() {
        // The code must be issued before the app starts, because activating with a code that was
        // never issued gets the invalid-code alert tested below.
        SdkInterface.issueActivationCode(USER, CODE)
        // The phone-state grant inside startAtActivationForm lets the launch go straight to the
        // form; without the grant, the launch opens PermissionActivity, as PermissionTest shows.
        val main = startAtActivationForm()

        fill(main, USER, CODE, PIN, PIN)
        val button = main.findViewById<Button>(R.id.activation_activate_button)
        // All four fields are valid here, so the button must already be enabled before the click.
        assertTrue(button.isEnabled)
        click(host, button)

        assertTrue(shownFragment(host) is LoginFragment)
        assertEquals(USER, main.findViewById<Spinner>(R.id.login_userId_spinner).selectedItem)
        // The success path must not show any dialog, so the latest alert dialog is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    /** The button needs a user id, 8 digits and a PIN of 6+ given twice; wrong entries are marked. */
    @Test
    fun activateButtonAndMarkedFieldsFollowTheInput() {
        val main = startAtActivationForm()
        val button = main.findViewById<Button>(R.id.activation_activate_button)
        val number = main.findViewById<EditText>(R.id.activation_activation_number)
        val pin = main.findViewById<EditText>(R.id.activation_pin)
        val repeat = main.findViewById<EditText>(R.id.activation_password_repeation)

        // Nothing entered: nothing marked
        assertFalse(button.isEnabled)
        // Each field is mapped to whether it has the invalid background; all three are false while
        // the fields are still empty.
        assertEquals(listOf(false, false, false), listOf(number, pin, repeat).map { isMarked(it) })

        // "1234567" has 7 digits, one fewer than the 8 required, so only the number field is
        // marked and the button stays off even though the other fields are valid.
        fill(main, USER, "1234567", PIN, PIN)
        assertTrue(isMarked(number))
        assertFalse(button.isEnabled)
        type(host, number, CODE)
        assertFalse(isMarked(number))
        assertTrue(button.isEnabled)

        // "12345" has 5 characters, one fewer than the 6 required, so the PIN field is marked even
        // though both entries match.
        type(host, pin, "12345")
        type(host, repeat, "12345")
        assertTrue(isMarked(pin))
        assertFalse(button.isEnabled)
        type(host, pin, PIN)
        assertFalse(isMarked(pin))
        // Once the PIN has 6 or more characters, the repeat still holds "12345", which no longer
        // matches, so the mark moves from the PIN field to the repeat field.
        assertTrue(isMarked(repeat))
        assertFalse(button.isEnabled)
        type(host, repeat, PIN)
        assertFalse(isMarked(repeat))
        assertTrue(button.isEnabled)
        // a field emptied again counts as empty
        type(host, pin, "")
        assertFalse(button.isEnabled)
        type(host, pin, PIN)

        // Clearing only the user id must also turn the button off, which shows that the user id is
        // checked like the other three fields.
        type(host, main.findViewById(R.id.activation_user_id), "")
        assertFalse(button.isEnabled)
    }

    /** Wrong code, unknown user and an already active user each get the alert SelriraAlertParser maps. */
    @Test
    fun refusedActivationShowsMappedAlert() {
        SdkInterface.issueActivationCode(USER, CODE)
        val main = startAtActivationForm()

        // Each call refills all four fields, so one attempt does not carry over into the next, and
        // each call ends back on the form.
        activateExpectingAlert(main, USER, "87654321", R.string.selrira_error_activationcode_invalid_text)
        // An id other than the one issued is refused with the invalid-user text, even though CODE
        // is the right code.
        activateExpectingAlert(main, "X7654321", CODE, R.string.selrira_error_userid_invalid)

        // This first activation succeeds and moves to the login screen; the activation link there
        // leads back to the form, and the same user and code are then refused as already active.
        fill(main, USER, CODE, PIN, PIN)
        click(host, R.id.activation_activate_button)
        click(host, R.id.login_fragment_activation_link)
        activateExpectingAlert(main, USER, CODE, R.string.selrira_error_userid_alreadyexists_text)
    }

    /** The help icon explains the PIN; the intranet link is handed to the browser. */
    @Test
    fun helpAndIntranetLink() {
        val main = startAtActivationForm()
        val form = shownFragment(host)!!.requireView()

        val icons = ArrayList<View>()
        // The help icon is found by its content description rather than by an id; single() fails
        // the test unless exactly one view in the form has that description.
        form.findViewsWithText(icons, main.getString(R.string.help_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        click(host, icons.single())
        val help = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(help.isShowing)
        assertEquals(main.getString(R.string.activation_pin_help_title), shadowOf(help).title)
        assertEquals(main.getString(R.string.activation_pin_help_message), shadowOf(help).message)
        // Pressing OK closes the help dialog before the link is clicked.
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        click(host, form.findViewById<View>(R.id.activation_itwelt_button))
        // AppHost records every intent whose component is not in this app's package instead of
        // starting it; single() requires exactly one such intent.
        val browser = host.externalIntents.single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // Only the action and the https scheme are checked, not the address itself.
        assertEquals("https", browser.data!!.scheme)
    }

    /** With a fingerprint reader, the app offers fingerprint use after the activation; accepted, the login offers it. */
    @Test
    fun fingerprintReaderOffersFingerprintLogin() {
        UserSteps.installFingerprintReader(host)
        SdkInterface.issueActivationCode(USER, CODE)
        val main = startAtActivationForm()

        fill(main, USER, CODE, PIN, PIN)
        click(host, R.id.activation_activate_button)
        val question = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.activation_fingerprint_dialog_title), shadowOf(question).title)
        click(host, question.getButton(DialogInterface.BUTTON_POSITIVE))
        // After the user answers yes, the app asks the platform for exactly one permission,
        // USE_BIOMETRIC.
        assertEquals(Manifest.permission.USE_BIOMETRIC, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // AppHost grants the permission to the app, passes PERMISSION_GRANTED for each requested
        // permission to onRequestPermissionsResult and settles, which lets the app go on to the
        // login screen.
        host.answerPermissionRequest(true)

        val login = shownFragment(host)!!
        assertTrue(login is LoginFragment)
        val icons = ArrayList<View>()
        login.requireView().findViewsWithText(icons, main.getString(R.string.fingerprint_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // The fingerprint icon is looked up by its content description and must be visible after
        // the permission has been granted.
        assertEquals(View.VISIBLE, icons.single().visibility)
    }

    /**
     * Launches the app with READ_PHONE_STATE already granted and fails the test unless the first
     * fragment shown is ActivationFragment.
     */
    private fun startAtActivationForm(): MainActivity {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val main = host.launch() as MainActivity
        assertTrue(shownFragment(host) is ActivationFragment)
        return main
    }

    /**
     * Types into the fields in the order user id, code, PIN and repeat; each call replaces the
     * field's text, so passing an empty string clears it.
     */
    private fun fill(main: MainActivity, userId: String, code: String, pin: String, repeat: String) {
        type(host, main.findViewById(R.id.activation_user_id), userId)
        type(host, main.findViewById(R.id.activation_activation_number), code)
        type(host, main.findViewById(R.id.activation_pin), pin)
        type(host, main.findViewById(R.id.activation_password_repeation), repeat)
    }

    /**
     * Fills the form, activates and expects a refusal: the alert has the standard error title and
     * the given message, and once it is confirmed the form is still shown, so the next attempt can
     * start right away.
     */
    private fun activateExpectingAlert(main: MainActivity, userId: String, code: String, message: Int) {
        fill(main, userId, code, PIN, PIN)
        click(host, R.id.activation_activate_button)
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals(main.getString(R.string.selrira_error_standard_title), shadowOf(alert).title)
        assertEquals(main.getString(message), shadowOf(alert).message)
        click(host, alert.getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(shownFragment(host) is ActivationFragment)
    }

    /** A field is marked when the binding gave it the invalid background. */
    private fun isMarked(field: View): Boolean =
        shadowOf(field.background).createdFromResId == R.drawable.edittext_invalid_background
}
