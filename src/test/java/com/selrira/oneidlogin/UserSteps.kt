package com.selrira.oneidlogin

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.fragments.LoginFragment
import com.selrira.oneidlogin.fragments.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowFingerprintManager
import java.lang.reflect.Proxy

/** The user's steps through the app's screens that the app's tests share (each screen is tested in its own test). */
internal object UserSteps {

    const val USER = "M1234567"
    /**
     * Issued to USER by launchToLogin and typed by activate.
     */
    const val CODE = "12345678"
    const val PIN = "135790"

    /** The fragment shown in MainActivity's container. */
    fun shownFragment(host: AppHost): Fragment? =
            (host.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    /** The user types into a field; the binding updates the form on the next frame. */
    fun type(host: AppHost, field: EditText, text: String) {
        field.setText(text)
        host.settle()
    }

    fun type(host: AppHost, id: Int, text: String) = type(host, host.activity.findViewById(id), text)

    fun click(host: AppHost, view: View) {
        view.performClick()
        host.settle()
    }

    fun click(host: AppHost, id: Int) = click(host, host.activity.findViewById<View>(id))

    /** Taps the positive or negative button of the latest alert dialog. */
    fun answer(host: AppHost, yes: Boolean) =
            click(host, ShadowAlertDialog.getLatestAlertDialog().getButton(if (yes) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE))

    fun installFingerprintReader(host: AppHost) {
        // The device reports the fingerprint feature, detected hardware and one enrolled
        // fingerprint.
        shadowOf(host.app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(host.app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
    }

    /** The way in: the activation form filled and sent (ActivationTest tests the activation itself). */
    fun activate(host: AppHost, user: String = USER, pin: String = PIN) {
        type(host, R.id.activation_user_id, user)
        type(host, R.id.activation_activation_number, CODE)
        type(host, R.id.activation_pin, pin)
        type(host, R.id.activation_password_repeation, pin)
        click(host, R.id.activation_activate_button)
    }

    /**
     * Launches the app with one activated user, on the login screen. With [fingerprint] given, the device has a
     * fingerprint reader and the user answers the app's offer to use it (yes: the permission was granted earlier).
     */
    fun launchToLogin(host: AppHost, fingerprint: Boolean? = null) {
        if (fingerprint != null) installFingerprintReader(host)
        if (fingerprint == true) shadowOf(host.app).grantPermissions(Manifest.permission.USE_BIOMETRIC)
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The code is issued before activate types it below.
        SdkInterface.issueActivationCode(USER, CODE)
        host.launch()
        activate(host)
        // The fingerprint offer follows the activation, so it is answered only now.
        if (fingerprint != null) answer(host, fingerprint)
    }

    /** On the login screen: the PIN typed and sent. */
    fun login(host: AppHost, pin: String = PIN) {
        assertTrue(shownFragment(host) is LoginFragment)
        type(host, R.id.login_pin, pin)
        click(host, R.id.login_button)
    }

    /**
     * Answers the question whether analytics may be sent, which the first login asks on the main activity (so
     * it is seen once the privacy screen on top of it is gone).
     */
    fun answerAnalytics(host: AppHost, allow: Boolean) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Both checks make sure the answer goes to the analytics question and not to another
        // dialog.
        assertTrue(dialog.isShowing)
        assertEquals(dialog.context.getString(R.string.analytics_message_dialog_title), shadowOf(dialog).title.toString())
        answer(host, allow)
    }

    fun acceptPrivacy(host: AppHost) = click(host, R.id.privacy_activity_button)

    /** From the login screen to the main screen: first login, privacy accepted, analytics answered. */
    fun firstLogin(host: AppHost, analytics: Boolean = true) {
        login(host)
        // Privacy first: the analytics question is seen only once the privacy screen is gone.
        acceptPrivacy(host)
        answerAnalytics(host, analytics)
    }

    /** From the first start to the main screen: [launchToLogin] and [firstLogin]. */
    fun logIn(host: AppHost, fingerprint: Boolean? = null, analytics: Boolean = true) {
        launchToLogin(host, fingerprint)
        firstLogin(host, analytics)
        assertTrue(shownFragment(host) is MainFragment)
    }

    fun logout(host: AppHost) {
        // This is the same id as the login screen's button; the assertion checks that this click
        // ends on the login screen.
        click(host, R.id.login_button)
        assertTrue(shownFragment(host) is LoginFragment)
    }

    /** An [T] whose calls go to [call] with the method's name and arguments. */
    inline fun <reified T> proxy(crossinline call: (String, Array<Any?>) -> Unit): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            call(method.name, args ?: emptyArray())
            // Every call returns null, which suits Unit and object results; a method with a
            // primitive result throws NullPointerException instead. args is null for a method
            // without parameters, hence the empty array.
            null
        } as T
}
