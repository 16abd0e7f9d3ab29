package com.selrira.oneidlogin

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.fragments.TransactionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TransactionTest {

    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun waitingTransactionIsShownAndConfirmed() {
        logIn()
        SdkInterface.queueTransaction(USER, "<p>Login at <b>portal</b></p>", 60)
        host.settle()
        val main = host.activity as MainActivity
        val fragment = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)
        println("fragment: $fragment")
        dump(main.window.decorView, "")
        click(R.id.transaction_confirm_button)
        for (i in 0 until 60) {
            host.settle()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
            if (i % 5 == 0) { println("--- $i"); println(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)); println("accept alpha " + main.findViewById<View>(R.id.transaction_accept_icon)?.alpha) }
        }
        dump(main.window.decorView, "")
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(host.app).loggedEvents.forEach { println("event ${it.name} ${it.params}") }
    }

    private fun logIn() {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        SdkInterface.issueActivationCode(USER, CODE)
        host.launch()
        println("after launch: ${host.activity}")
        dump(host.activity.window.decorView, "")
        type(R.id.activation_user_id, USER)
        type(R.id.activation_activation_number, CODE)
        type(R.id.activation_pin, PIN)
        type(R.id.activation_password_repeation, PIN)
        click(R.id.activation_activate_button)
        host.settle()
        println("dialog: ${(ShadowAlertDialog.getLatestAlertDialog() as? AlertDialog)?.let { shadowOf(it).message }}")
        ShadowAlertDialog.getLatestAlertDialog()?.dismiss()
        host.settle()
        dump(host.activity.window.decorView, "")
        type(R.id.login_pin, PIN)
        click(R.id.login_button)
        host.settle()
        println("after login: ${host.activity}")
        val question = ShadowAlertDialog.getLatestAlertDialog() as? AlertDialog
        println("question: ${question?.let { shadowOf(it).message }}")
        question?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        host.settle()
        println("after question: ${host.activity}")
        host.activity.findViewById<View>(R.id.privacy_activity_button)?.performClick()
        host.settle()
        println("after privacy: ${host.activity}")
    }

    private fun type(id: Int, text: String) = host.activity.findViewById<EditText>(id).setText(text)

    private fun click(id: Int) {
        host.activity.findViewById<View>(id).performClick()
    }

    private fun dump(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty()) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text a=${view.alpha}")
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }

    companion object {
        const val USER = "M1234567"
        const val CODE = "12345678"
        const val PIN = "246810"
    }
}
