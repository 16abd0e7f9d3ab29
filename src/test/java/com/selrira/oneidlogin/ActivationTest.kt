package com.selrira.oneidlogin

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class ActivationTest {

    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /** A code the back office issued activates the device for that user; the login screen then offers them. */
    @Test
    fun issuedCodeActivatesUserOfferedAtLogin() {
        SdkInterface.issueActivationCode(USER, CODE)
        val main = startAtActivationForm()

        fill(main, USER, CODE, PIN, PIN)
        val button = main.findViewById<Button>(R.id.activation_activate_button)
        assertTrue(button.isEnabled)
        button.performClick()
        host.settle()

        assertTrue(shownFragment(main) is LoginFragment)
        assertEquals(USER, main.findViewById<Spinner>(R.id.login_userId_spinner).selectedItem)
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
        assertEquals(listOf(false, false, false), listOf(number, pin, repeat).map { isMarked(it) })

        fill(main, USER, "1234567", PIN, PIN)
        assertTrue(isMarked(number))
        assertFalse(button.isEnabled)
        type(number, CODE)
        assertFalse(isMarked(number))
        assertTrue(button.isEnabled)

        type(pin, "12345")
        type(repeat, "12345")
        assertTrue(isMarked(pin))
        assertFalse(button.isEnabled)
        type(pin, PIN)
        assertFalse(isMarked(pin))
        assertTrue(isMarked(repeat))
        assertFalse(button.isEnabled)
        type(repeat, PIN)
        assertFalse(isMarked(repeat))
        assertTrue(button.isEnabled)

        type(main.findViewById(R.id.activation_user_id), "")
        assertFalse(button.isEnabled)
    }

    /** Wrong code, unknown user and an already active user each get the alert SelriraAlertParser maps. */
    @Test
    fun refusedActivationShowsMappedAlert() {
        SdkInterface.issueActivationCode(USER, CODE)
        val main = startAtActivationForm()

        activateExpectingAlert(main, USER, "87654321", R.string.selrira_error_activationcode_invalid_text)
        activateExpectingAlert(main, "X7654321", CODE, R.string.selrira_error_userid_invalid)

        fill(main, USER, CODE, PIN, PIN)
        main.findViewById<View>(R.id.activation_activate_button).performClick()
        host.settle()
        main.findViewById<View>(R.id.login_fragment_activation_link).performClick()
        host.settle()
        activateExpectingAlert(main, USER, CODE, R.string.selrira_error_userid_alreadyexists_text)
    }

    /** The help icon explains the PIN; the intranet link is handed to the browser. */
    @Test
    fun helpAndIntranetLink() {
        val main = startAtActivationForm()
        val form = shownFragment(main)!!.requireView()

        val icons = ArrayList<View>()
        form.findViewsWithText(icons, main.getString(R.string.help_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        icons.single().performClick()
        host.settle()
        val help = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(help.isShowing)
        assertEquals(main.getString(R.string.activation_pin_help_title), shadowOf(help).title)
        assertEquals(main.getString(R.string.activation_pin_help_message), shadowOf(help).message)
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        form.findViewById<View>(R.id.activation_itwelt_button).performClick()
        host.settle()
        val browser = host.externalIntents.single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https", browser.data!!.scheme)
    }

    /** With a fingerprint reader, the app offers fingerprint use after the activation; accepted, the login offers it. */
    @Test
    fun fingerprintReaderOffersFingerprintLogin() {
        shadowOf(host.app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val reader = Shadow.extract<ShadowFingerprintManager>(host.app.getSystemService(FingerprintManager::class.java))
        reader.setIsHardwareDetected(true)
        reader.setDefaultFingerprints(1)
        SdkInterface.issueActivationCode(USER, CODE)
        val main = startAtActivationForm()

        fill(main, USER, CODE, PIN, PIN)
        main.findViewById<View>(R.id.activation_activate_button).performClick()
        host.settle()
        val question = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.activation_fingerprint_dialog_title), shadowOf(question).title)
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        assertEquals(Manifest.permission.USE_BIOMETRIC, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        host.answerPermissionRequest(true)

        val login = shownFragment(main)!!
        assertTrue(login is LoginFragment)
        val icons = ArrayList<View>()
        login.requireView().findViewsWithText(icons, main.getString(R.string.fingerprint_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        assertEquals(View.VISIBLE, icons.single().visibility)
    }

    private fun startAtActivationForm(): MainActivity {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val main = host.launch() as MainActivity
        assertTrue(shownFragment(main) is ActivationFragment)
        return main
    }

    private fun shownFragment(main: MainActivity): Fragment? =
        main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    private fun fill(main: MainActivity, userId: String, code: String, pin: String, repeat: String) {
        type(main.findViewById(R.id.activation_user_id), userId)
        type(main.findViewById(R.id.activation_activation_number), code)
        type(main.findViewById(R.id.activation_pin), pin)
        type(main.findViewById(R.id.activation_password_repeation), repeat)
    }

    /** The user types into a field; the binding updates the form on the next frame. */
    private fun type(field: EditText, text: String) {
        field.setText(text)
        host.settle()
    }

    private fun activateExpectingAlert(main: MainActivity, userId: String, code: String, message: Int) {
        fill(main, userId, code, PIN, PIN)
        main.findViewById<View>(R.id.activation_activate_button).performClick()
        host.settle()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals(main.getString(R.string.selrira_error_standard_title), shadowOf(alert).title)
        assertEquals(main.getString(message), shadowOf(alert).message)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        assertTrue(shownFragment(main) is ActivationFragment)
    }

    /** A field is marked when the binding gave it the invalid background. */
    private fun isMarked(field: View): Boolean =
        shadowOf(field.background).createdFromResId == R.drawable.edittext_invalid_background

    companion object {
        const val USER = "M1234567"
        const val CODE = "12345678"
        const val PIN = "123456"
    }
}
