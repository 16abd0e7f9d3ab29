package com.selrira.oneidlogin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.enums.AstConfirmation
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import com.selrira.oneidlogin.UserSteps.USER
import com.selrira.oneidlogin.UserSteps.proxy
import com.selrira.oneidlogin.UserSteps.shownFragment
import com.selrira.oneidlogin.fragments.MainFragment
import com.selrira.oneidlogin.fragments.TransactionFragment
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.ITransactionListener
import com.selrira.oneidlogin.model.Transaction
import com.selrira.oneidlogin.services.selrira.TransactionService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A transaction waiting at the server is shown after the login, confirmed or left to run out.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host, and tearDown
     * closes it.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun waitingTransactionIsShownConfirmedAndClosed() {
        UserSteps.logIn(host)
        // The server gives 60 s, so the screen should show 59 less the time it took to open, which
        // is 57 or 58.
        SdkInterface.queueTransaction(USER, "<p>Login at <b>portal</b></p>", 60)
        host.settle()

        assertTrue(shownFragment(host) is TransactionFragment)
        // The HTML markup is rendered and not shown, so only "Login at portal" remains; trim drops
        // the whitespace around the paragraph.
        assertEquals("Login at portal", transactionText().trim())
        assertTrue(countdown(), countdown().matches(Regex("Noch 5[78] Sekunden gültig")))
        val acceptIcon = host.activity.findViewById<View>(R.id.transaction_accept_icon)
        val denyIcon = host.activity.findViewById<View>(R.id.transaction_deny_icon)
        val confirmButton = host.activity.findViewById<View>(R.id.transaction_confirm_button)
        // The accept icon starts hidden and only fades in after the user confirms.
        assertEquals(0f, acceptIcon.alpha)

        confirmButton.performClick()
        // The fade is an animation, so frames have to be pumped until the icon is fully shown and
        // the main screen is back.
        runUntil { acceptIcon.alpha == 1f && shownFragment(host) is MainFragment }

        assertEquals(0f, confirmButton.alpha)
        assertEquals(0f, denyIcon.alpha)
        val event = FirebaseAnalytics.getInstance(host.app).loggedEvents.last()
        assertEquals("Bestaetigungsanfrage", event.name)
        assertEquals("in_app", event.params!!.getString("Akzeptieren"))
    }

    @Test
    fun transactionScreenClosesWhenTheCountdownEnds() {
        UserSteps.logIn(host)
        SdkInterface.queueTransaction(USER, "Payment of 10 EUR", 30)
        host.settle()
        // one second short of the server's 30 s, less the time the screen took to open
        val secondsLeft = countdown().removePrefix("Noch ").removeSuffix(" Sekunden gültig").toInt()
        assertTrue(secondsLeft in 27..28)

        // idleFor moves the main looper's clock and not the wall clock, so the countdown drops by
        // exactly 20, for example from 28 to 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals("Noch ${secondsLeft - 20} Sekunden gültig", countdown())
        // Ten more seconds pass the 7 or 8 that are left, and settle lets the switch back to the
        // main screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        host.settle()
        assertTrue(shownFragment(host) is MainFragment)
    }

    /**
     * TransactionService as the SDK's events drive it: the expiry is one second short of the block's timeout, a
     * payload reaches listeners only inside a block, a late listener gets the open transaction, the end reports
     * the payload that began (once), and confirm and cancel send that payload.
     */
    @Test
    fun transactionServiceExpiryAndPayloadMatching() {
        val sent = ArrayList<Pair<AstConfirmation, String>>()
        // Only doTransaction is recorded: argument 1 is the confirmation and argument 2 is the
        // payload.
        val sdk = proxy<AstSdk> { name, args ->
            if (name == "doTransaction") sent.add(args[1] as AstConfirmation to args[2] as String)
        }
        val service = TransactionService(proxy<IEventService> { _, _ -> }, sdk)
        val received = ArrayList<Transaction>()
        val finished = ArrayList<Pair<String, Boolean>>()
        val listener = object : ITransactionListener {
            override fun transactionReceived(receivedTransaction: Transaction) { received.add(receivedTransaction) }
            override fun transactionFinished(finishedTransaction: Transaction, success: Boolean) {
                finished.add(finishedTransaction.payload to success)
            }
        }
        service.registerTransactionListener(listener)

        // With no block open, the payload is dropped, and no listener is told.
        service.transactionBegin("outside a block")
        assertTrue(received.isEmpty())

        val before = System.currentTimeMillis()
        service.transactionBlockBegin(30)
        service.transactionBegin("Payment")
        assertTrue(service.hasActiveTransaction())
        val expiresIn = received.single().expiringDate.time - before
        // A 30 s block less 1 s is 29 000 ms; the 500 ms margin on either side absorbs the time
        // the calls take.
        assertTrue("expires in $expiresIn ms", expiresIn in 28_500..29_500)

        val late = ArrayList<Transaction>()
        // Registering while a transaction is open hands it to the new listener straight away.
        service.registerTransactionListener(object : ITransactionListener {
            override fun transactionReceived(receivedTransaction: Transaction) { late.add(receivedTransaction) }
            override fun transactionFinished(finishedTransaction: Transaction, success: Boolean) {}
        })
        assertEquals("Payment", late.single().payload)

        service.confirmTransaction(received.single())
        service.cancelTransaction(received.single())
        assertEquals(listOf(AstConfirmation.OK to "Payment", AstConfirmation.CANCEL to "Payment"), sent)

        service.transactionEnd(true)
        // The second end finds no open transaction, so only ("Payment", true) is reported.
        service.transactionEnd(false)
        assertEquals(listOf("Payment" to true), finished)
        service.transactionBlockEnd()
        assertFalse(service.hasActiveTransaction())

        service.removeTransactionListener(listener)
        service.transactionBlockBegin(30)
        service.transactionBegin("Another")
        // The removed listener gets nothing more, so the list still holds the one transaction.
        assertEquals(1, received.size)
    }

    /** The countdown line of the transaction screen. */
    private fun countdown(): String = host.activity.findViewById<TextView>(R.id.textView).text.toString()

    /** The transaction's text, between the headline and the countdown. */
    private fun transactionText(): String {
        val countdown = host.activity.findViewById<TextView>(R.id.textView)
        // The text is the second child of the layout that holds the countdown.
        return ((countdown.parent as ViewGroup).getChildAt(1) as TextView).text.toString()
    }

    /** Runs the app as a device does (main looper, the display drawing frames) until [done] or 20 s. */
    private fun runUntil(done: () -> Boolean) {
        // This deadline uses the wall clock, while the looper's time moves only by idleFor.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            host.settle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val decor = host.activity.window.decorView
            // Drawing the window into a bitmap does each pass the drawing work that a device's
            // display would.
            decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        }
    }
}
