/*
 * Drives the settings screens through the running app. Each test reaches a state with UserSteps,
 * opens the menu from the toolbar and then picks rows by their shown title. entries and openEntry
 * read the list of whichever fragment is shown by building each row from the adapter, so a row is
 * found by its text, not its position. The toolbar title and the visibility of the settings and
 * close buttons tell which screen is up, while switch, webView and fingerprintIcon look inside the
 * shown fragment's view. back and openEntry call host.settle after acting, so the next check sees
 * the new screen.
 */
package com.selrira.oneidlogin

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrira.oneidlogin.UserSteps.PIN
import com.selrira.oneidlogin.UserSteps.click
import com.selrira.oneidlogin.UserSteps.shownFragment
import com.selrira.oneidlogin.UserSteps.type
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.enum_.SelriraState
import com.selrira.oneidlogin.enum_.TrackingAction
import com.selrira.oneidlogin.fragments.ActivationFragment
import com.selrira.oneidlogin.fragments.LoginFragment
import com.selrira.oneidlogin.fragments.MainFragment
import com.selrira.oneidlogin.fragments.settings.AnalyticsFragment
import com.selrira.oneidlogin.fragments.settings.ChangePinFragment
import com.selrira.oneidlogin.fragments.settings.SelriraProtocolFragment
import com.selrira.oneidlogin.fragments.settings.SettingsFingerprintFragment
import com.selrira.oneidlogin.fragments.settings.SettingsFragment
import com.selrira.oneidlogin.fragments.settings.WebContentFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricPrompt
import java.io.File

/** The settings menu and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * One host for each test; tearDown closes it.
     */
    private val host = AppHost()

    @Before
    fun setUp() {
        // With the phone-state permission granted beforehand, launch goes straight to the
        // activation screen instead of the permission screen that StartTest walks through.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun tearDown() = host.close()

    // The settings menu

    @Test
    fun settingsBeforeLoginListTheAlwaysEntriesAndOpenTheirScreens() {
        host.launch()
        assertTrue(shownFragment(host) is ActivationFragment)
        // Kept to check that closing the settings restores the title of the screen they were
        // opened from.
        val activationTitle = toolbarTitle()
        // Outside the settings the settings button is visible and the close button hidden; inside,
        // the two swap.
        assertEquals(listOf(View.VISIBLE, View.GONE), toolbarIcons())

        openSettings()
        assertTrue(shownFragment(host) is SettingsFragment)
        assertEquals(string(R.string.settings_title), toolbarTitle())
        assertEquals(listOf(View.GONE, View.VISIBLE), toolbarIcons())
        // Before any login the menu has just two rows.
        assertEquals(listOf(string(R.string.settings_information_title), string(R.string.settings_imprint_title)), entries())

        openEntry(R.string.settings_imprint_title)
        assertTrue(shownFragment(host) is WebContentFragment)
        assertEquals(string(R.string.settings_imprint_title), toolbarTitle())
        // Back leaves the imprint page for the settings list it was opened from.
        back()

        openEntry(R.string.settings_information_title)
        assertEquals(string(R.string.settings_information_title), toolbarTitle())
        val information = listOf(R.string.settings_privacy_title, R.string.settings_about_title,
                R.string.settings_termsofuse_title, R.string.selrira_protocol_fragment_title)
        // The information submenu lists four pages before login, in this order.
        assertEquals(information.map { string(it) }, entries())
        // Each page shows its own title in the toolbar and keeps the close button, not the
        // settings button.
        for (entry in information) {
            openEntry(entry)
            assertEquals(string(entry), toolbarTitle())
            assertEquals(listOf(View.GONE, View.VISIBLE), toolbarIcons())
            back()
        }
        openEntry(R.string.selrira_protocol_fragment_title)
        assertTrue(shownFragment(host) is SelriraProtocolFragment)

        // Close leaves the settings from two levels down straight back to the starting screen.
        click(host, R.id.toolbar_close_settings_button)
        assertTrue(shownFragment(host) is ActivationFragment)
        assertEquals(activationTitle, toolbarTitle())
        assertEquals(listOf(View.VISIBLE, View.GONE), toolbarIcons())
    }

    @Test
    fun loggedInSettingsAddPinFingerprintAndAnalyticsEntries() {
        UserSteps.logIn(host)
        openSettings()
        // After login a PIN row comes first.
        assertEquals(listOf(R.string.settings_pin_title, R.string.settings_information_title, R.string.settings_imprint_title)
                .map { string(it) }, entries())
        openEntry(R.string.settings_information_title)
        // The analytics row is added at the end of the information submenu, giving five rows: the
        // four from before login plus this one.
        assertEquals(string(R.string.analytics_fragment_title), entries().last())
        assertEquals(5, entries().size)
        click(host, R.id.toolbar_close_settings_button)
        assertTrue(shownFragment(host) is MainFragment)

        // a fingerprint reader adds the fingerprint entry after the PIN entry
        UserSteps.installFingerprintReader(host)
        openSettings()
        assertEquals(listOf(R.string.settings_pin_title, R.string.settings_fingerprint_title,
                R.string.settings_information_title, R.string.settings_imprint_title).map { string(it) }, entries())
    }

    // Change PIN

    @Test
    fun changePinAtTheServerAndForTheFingerprint() {
        // Logging in with fingerprint = true saves the PIN for the fingerprint, which the change
        // below must update too.
        UserSteps.logIn(host, fingerprint = true)
        openSettings()
        openEntry(R.string.settings_pin_title)
        assertTrue(shownFragment(host) is ChangePinFragment)
        assertEquals(string(R.string.change_pin_fragment_title), toolbarTitle())

        // Current PIN, new PIN and its repetition must all be filled before the submit button is
        // enabled.
        type(host, R.id.change_pin_currentpin, PIN)
        type(host, R.id.change_pin_newpin, NEW_PIN)
        type(host, R.id.change_pin_newpin_repeation, NEW_PIN)
        // The change-PIN form's submit button has the id activation_activate_button.
        val button = host.activity.findViewById<View>(R.id.activation_activate_button)
        assertTrue(button.isEnabled)
        click(host, button)
        // A successful change goes back to the settings list.
        assertTrue(shownFragment(host) is SettingsFragment)

        // the fingerprint now gives the new PIN, the only one the server takes
        click(host, R.id.toolbar_close_settings_button)
        UserSteps.logout(host)
        // the old PIN is refused
        UserSteps.login(host, PIN)
        assertTrue(shownFragment(host) is LoginFragment)
        // This fingerprint login can only succeed if the stored PIN was replaced by NEW_PIN.
        click(host, fingerprintIcon())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()
        assertTrue(shownFragment(host) is MainFragment)
        assertEquals(SelriraState.CONFIRMATION, main().selriraManager.selriraState)
    }

    @Test
    fun changePinFormRules() {
        UserSteps.logIn(host)
        openSettings()
        openEntry(R.string.settings_pin_title)
        val button = host.activity.findViewById<View>(R.id.activation_activate_button)
        // With all fields empty the button starts disabled.
        assertFalse(button.isEnabled)

        type(host, R.id.change_pin_currentpin, PIN)
        // A five-digit new PIN is refused: the button stays off and the field gets the invalid
        // background.
        type(host, R.id.change_pin_newpin, "12345")
        assertFalse(button.isEnabled)
        assertEquals(R.drawable.edittext_invalid_background, backgroundOf(R.id.change_pin_newpin))
        // The six-digit NEW_PIN switches the field back to the normal background.
        type(host, R.id.change_pin_newpin, NEW_PIN)
        assertEquals(R.drawable.edittext_background, backgroundOf(R.id.change_pin_newpin))
        // 654320 does not match NEW_PIN 246801, so the repetition field turns invalid and the
        // button stays off.
        type(host, R.id.change_pin_newpin_repeation, "654320")
        assertFalse(button.isEnabled)
        assertEquals(R.drawable.edittext_invalid_background, backgroundOf(R.id.change_pin_newpin_repeation))
        type(host, R.id.change_pin_newpin_repeation, NEW_PIN)
        // Only with all three fields valid and the two new ones matching is the button on.
        assertTrue(button.isEnabled)
        assertEquals(R.drawable.edittext_background, backgroundOf(R.id.change_pin_newpin_repeation))
        // Emptying the current PIN turns it off again, so the rule is checked on every change, not
        // once.
        type(host, R.id.change_pin_currentpin, "")
        assertFalse(button.isEnabled)
    }

    @Test
    fun wrongCurrentPinShowsTheTriesLeft() {
        UserSteps.logIn(host)
        openSettings()
        openEntry(R.string.settings_pin_title)
        type(host, R.id.change_pin_currentpin, "999999")
        type(host, R.id.change_pin_newpin, NEW_PIN)
        type(host, R.id.change_pin_newpin_repeation, NEW_PIN)
        click(host, R.id.activation_activate_button)

        // The dialog text is the retry-count string with its {COUNTER} placeholder set to 2 after
        // this one wrong try.
        assertEquals(string(R.string.selrira_error_pinchange_retrycount_text).replace("{COUNTER}", "2"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The form stays open so the user can try again.
        assertTrue(shownFragment(host) is ChangePinFragment)
    }

    // Fingerprint switch

    @Test
    fun fingerprintSwitchShowsAndStoresTheChoice() {
        UserSteps.logIn(host, fingerprint = true)
        openSettings()
        openEntry(R.string.settings_fingerprint_title)
        assertTrue(shownFragment(host) is SettingsFingerprintFragment)
        // Having logged in with the fingerprint, the switch starts on.
        assertTrue(switch().isChecked)

        click(host, switch())
        assertFalse(switch().isChecked)
        // Leaving and reopening the screen shows the stored value, not just the last tap.
        back()
        openEntry(R.string.settings_fingerprint_title)
        assertFalse(switch().isChecked)

        // the login screen no longer offers the fingerprint
        click(host, R.id.toolbar_close_settings_button)
        UserSteps.logout(host)
        // The view is still in the layout, since fingerprintIcon finds it, but it is not shown.
        assertFalse(fingerprintIcon().isShown)
    }

    // Analytics switch

    @Test
    fun analyticsSwitchStoresTheChoiceAndGatesTheEvents() {
        // Logging in with analytics off, so no event has been sent yet.
        UserSteps.logIn(host, analytics = false)
        openSettings()
        openEntry(R.string.settings_information_title)
        openEntry(R.string.analytics_fragment_title)
        assertTrue(shownFragment(host) is AnalyticsFragment)
        assertFalse(switch().isChecked)
        assertEquals(listOf<String>(), trackedActions())

        click(host, switch())
        assertTrue(switch().isChecked)
        back()
        openEntry(R.string.analytics_fragment_title)
        assertTrue(switch().isChecked)

        // logout and login are tracked now; with the switch off again, nothing more goes out
        click(host, R.id.toolbar_close_settings_button)
        UserSteps.logout(host)
        UserSteps.login(host)
        assertTrue(shownFragment(host) is MainFragment)
        // The logout comes first, then the login; switching on sent no event of its own.
        assertEquals(listOf(TrackingAction.LOGOUT.entry, TrackingAction.LOGIN.entry), trackedActions())
        openSettings()
        openEntry(R.string.settings_information_title)
        openEntry(R.string.analytics_fragment_title)
        click(host, switch())
        click(host, R.id.toolbar_close_settings_button)
        UserSteps.logout(host)
        // After switching off, the logout adds nothing, so the count stays at two.
        assertEquals(2, trackedActions().size)
    }

    // SDK protocol switch

    @Test
    fun protocolSwitchCreatesAndDeletesTheLogFile() {
        // Granting storage up front lets the switch act without the permission dialog tested
        // below.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        UserSteps.logIn(host)
        openSettings()
        openEntry(R.string.settings_information_title)
        openEntry(R.string.selrira_protocol_fragment_title)
        assertFalse(switch().isChecked)

        click(host, switch())
        assertTrue(switch().isChecked)
        // Switching on creates astSdkLogging.enable in external storage.
        assertTrue(logFile().exists())
        // switching on logs out
        assertEquals(SelriraState.LOGIN, main().selriraManager.selriraState)

        // Switching off deletes the file again.
        click(host, switch())
        assertFalse(switch().isChecked)
        assertFalse(logFile().exists())
        // Both switch changes are tracked, on then off, as the last two actions.
        assertEquals(listOf(TrackingAction.ENABLE_ERROR_PROTOCOL.entry, TrackingAction.DISABLE_ERROR_PROTOCOL.entry),
                trackedActions().takeLast(2))
    }

    @Test
    fun protocolSwitchAsksForTheStoragePermission() {
        UserSteps.logIn(host)
        openSettings()
        openEntry(R.string.settings_information_title)
        openEntry(R.string.selrira_protocol_fragment_title)

        // denied: the switch shows the real state
        click(host, switch())
        // Without the grant, the tap first asks for the storage permission.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                shadowOf(host.activity).lastRequestedPermission.requestedPermissions.toList())
        host.answerPermissionRequest(false)
        assertFalse(switch().isChecked)
        assertFalse(logFile().exists())

        // granted: back on the screen, the wanted state is applied
        click(host, switch())
        host.answerPermissionRequest(true)
        host.leaveAndReturn()
        // The app comes back to the protocol screen, not the main screen.
        assertTrue(shownFragment(host) is SelriraProtocolFragment)
        assertTrue(switch().isChecked)
        assertTrue(logFile().exists())
    }

    // Web pages

    @Test
    fun webPagesLoadTheirUrlsWithTheLoader() {
        host.launch()
        openSettings()
        openEntry(R.string.settings_imprint_title)
        // Each page loads the URL held in its content string resource.
        assertEquals(string(R.string.settings_impressum_content), shadowOf(webView()).lastLoadedUrl)
        back()
        openEntry(R.string.settings_information_title)
        val pages = mapOf(R.string.settings_privacy_title to R.string.settings_privacy_content,
                R.string.settings_about_title to R.string.settings_about_content,
                R.string.settings_termsofuse_title to R.string.settings_termsofuse_content)
        // Privacy, about and terms of use each load their own URL, opened one by one from the
        // information submenu.
        for ((title, url) in pages) {
            openEntry(title)
            assertEquals(string(url), shadowOf(webView()).lastLoadedUrl)
            back()
        }

        openEntry(R.string.settings_privacy_title)
        // The test calls the page's WebViewClient callbacks itself, so no page really loads.
        val client = shadowOf(webView()).webViewClient
        val loader = host.activity.findViewById<View>(R.id.progressBarHolder)
        client.onPageStarted(webView(), string(R.string.settings_privacy_content), null)
        host.settle()
        // While a page loads, the progressBarHolder overlay is visible.
        assertEquals(View.VISIBLE, loader.visibility)
        client.onPageFinished(webView(), string(R.string.settings_privacy_content))
        host.settle()
        // When it finishes, the overlay is hidden again.
        assertEquals(View.GONE, loader.visibility)
    }

    @Test
    fun webPageLinksOpenBrowserAndMail() {
        host.launch()
        openSettings()
        openEntry(R.string.settings_imprint_title)
        val client = shadowOf(webView()).webViewClient

        // true means the web view does not load the link itself; https links are handed to a
        // browser.
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://www.example.com/kontakt"))
        host.settle()
        // mailto links are handed over as well.
        assertTrue(client.shouldOverrideUrlLoading(webView(), "mailto:support@example.com"))
        host.settle()
        // A local file link returns false, so the web view loads it itself and no intent is sent.
        assertFalse(client.shouldOverrideUrlLoading(webView(), "file:///android_asset/page.html"))
        host.settle()

        // Only the two handed-over links produced intents, in the order they were given.
        assertEquals(2, host.externalIntents.size)
        val (browser, mail) = host.externalIntents
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.example.com/kontakt", browser.dataString)
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The mail intent carries the address without its mailto: prefix in EXTRA_EMAIL.
        assertEquals(listOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The app itself stays on the web page.
        assertTrue(shownFragment(host) is WebContentFragment)
    }

    /** The tracked actions that reached the analytics service. */
    private fun trackedActions() = FirebaseAnalytics.getInstance(host.app).loggedEvents.map { it.params!!.keySet().single() }

    /**
     * MainActivity gives access to selriraManager and its state.
     */
    private fun main() = host.activity as MainActivity

    private fun string(id: Int) = host.app.getString(id)

    private fun toolbarTitle() = host.activity.findViewById<TextView>(R.id.toolbar_title).text.toString()

    /**
     * Visibility of the settings button, then the close button, the order the assertions compare.
     */
    private fun toolbarIcons() = listOf(R.id.toolbar_settings_button, R.id.toolbar_close_settings_button)
            .map { host.activity.findViewById<View>(it).visibility }

    private fun openSettings() = click(host, R.id.toolbar_settings_button)

    /**
     * Presses back and lets the host settle, so the previous screen is shown before the next
     * check.
     */
    private fun back() {
        host.activity.onBackPressed()
        host.settle()
    }

    /** The titles the settings list shows, row by row. */
    private fun entries(): List<String> {
        // Reads the list of whatever fragment is shown, so it works for the top menu and for
        // submenus alike.
        val list = shownFragment(host)!!.requireView().findViewById<ListView>(R.id.settings_listview)
        // Each row must hold exactly one text; single fails on a row with none or several.
        return (0 until list.adapter.count).map { row(list, it).texts().single() }
    }

    private fun openEntry(title: Int) {
        val list = shownFragment(host)!!.requireView().findViewById<ListView>(R.id.settings_listview)
        // The row is found by its shown title, so the position follows whatever rows the current
        // state lists.
        val position = entries().indexOf(string(title))
        // Fails naming the missing title rather than clicking row -1.
        assertTrue("no entry ${string(title)}", position >= 0)
        // The click goes through the list with the row's view, position and adapter id, as a real
        // tap would.
        list.performItemClick(row(list, position), position, list.adapter.getItemId(position))
        host.settle()
    }

    /**
     * getView with no view to reuse builds a new row view on each call.
     */
    private fun row(list: ListView, position: Int): View = list.adapter.getView(position, null, list)

    /**
     * Collects every TextView's text, depth first, from a view tree.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> listOf()
    }

    /**
     * The first Switch found depth first in the shown fragment; fails if there is none.
     */
    private fun switch(): Switch = findIn(shownFragment(host)!!.requireView())!!

    private fun findIn(view: View): Switch? = when (view) {
        is Switch -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findIn(view.getChildAt(it)) }
        else -> null
    }

    private fun webView(): WebView = shownFragment(host)!!.requireView().findViewById(R.id.webcontent_webview)

    /**
     * Looks only at the direct children of the fragment's root view and needs exactly one with the
     * fingerprint description.
     */
    private fun fingerprintIcon(): View = (shownFragment(host)!!.requireView() as ViewGroup).let { root ->
        (0 until root.childCount).map(root::getChildAt).single { it.contentDescription == string(R.string.fingerprint_description) }
    }

    /**
     * The drawable resource id the background came from, compared with edittext_background and
     * edittext_invalid_background.
     */
    private fun backgroundOf(id: Int) = shadowOf(host.activity.findViewById<View>(id).background).createdFromResId

    /**
     * The file whose existence the protocol switch controls.
     */
    private fun logFile() = File(Environment.getExternalStorageDirectory(), "astSdkLogging.enable")

    companion object {
        // A six-digit PIN that passes the new-PIN checks.
        const val NEW_PIN = "246801"
    }
}
