/*
 * Tests PermissionActivity, which the launch opens when the phone-state permission has not been
 * granted: a two-page pager with next and accept buttons and a dot for each page, and the
 * READ_PHONE_STATE request made by accept. The dots are checked by drawing them and reading the
 * pixel at their centre, which needs native graphics and a main looper run on until their
 * cross-fade ends. Permission answers go through AppHost, which passes them to the activity and
 * shows the warning dialog that follows.
 */
package com.selrira.oneidlogin

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.selrira.oneidlogin.activities.PermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * Native graphics mode makes Robolectric really draw the views, which selectedDots needs to read
 * the colours of the dots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PermissionTest {

    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /** Page one shows "next", page two "accept"; the dots follow the page, also after leaving and returning. */
    @Test
    fun pagesButtonsAndDotsFollowThePage() {
        // No permission is granted before the launch, so the first screen is PermissionActivity.
        val activity = host.launch() as PermissionActivity
        val pager = activity.findViewById<ViewPager>(R.id.permission_viewpager)
        val next = activity.findViewById<View>(R.id.permission_next_button)
        val accept = activity.findViewById<View>(R.id.permission_accept_button)

        assertEquals(0, pager.currentItem)
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals(View.INVISIBLE, accept.visibility)
        // Only the first of the two dots shows the selected colour on page one.
        assertEquals(listOf(true, false), selectedDots(activity))

        next.performClick()
        host.settle()
        assertEquals(1, pager.currentItem)
        assertEquals(View.INVISIBLE, next.visibility)
        assertEquals(View.VISIBLE, accept.visibility)
        assertEquals(listOf(false, true), selectedDots(activity))

        // Back leads to page one, the second dot to page two
        activity.onBackPressed()
        host.settle()
        assertEquals(0, pager.currentItem)
        assertEquals(listOf(true, false), selectedDots(activity))
        // Clicking the second dot changes the selected dot to the second one.
        dot(activity, 1).performClick()
        host.settle()
        assertEquals(listOf(false, true), selectedDots(activity))

        // Coming back to the app shows page one again, with its dot
        host.leaveAndReturn()
        assertEquals(0, pager.currentItem)
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals(listOf(true, false), selectedDots(activity))
        host.leaveAndReturn()
        assertEquals(listOf(true, false), selectedDots(activity))
    }

    /** Accept asks for the phone state; a denial shows the warning, after which accept asks again. */
    @Test
    fun deniedPermissionWarnsAndAcceptAsksAgain() {
        val activity = host.launch() as PermissionActivity
        activity.findViewById<View>(R.id.permission_next_button).performClick()
        host.settle()
        val accept = activity.findViewById<View>(R.id.permission_accept_button)

        accept.performClick()
        // Accept requests exactly one permission, READ_PHONE_STATE.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
        // The answer is a denial, so no permission is granted to the app and the activity receives
        // PERMISSION_DENIED.
        host.answerPermissionRequest(false)

        val warning = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(warning.isShowing)
        assertEquals(activity.getString(R.string.permission_phoneState_title), shadowOf(warning).title)
        assertEquals(activity.getString(R.string.permission_phoneState_message), shadowOf(warning).message)
        assertFalse(activity.isFinishing)

        // While the warning is open, accept asks nothing; after it, accept asks again
        accept.performClick()
        // assertSame shows that no new request was made while the warning was open: the last
        // request is still the same object.
        assertSame(request, shadowOf(activity).lastRequestedPermission)
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        accept.performClick()
        // After the warning is confirmed, accept makes a new request object.
        assertNotSame(request, shadowOf(activity).lastRequestedPermission)
    }

    /**
     * Returns the view at the given position among the children of the indicator container.
     */
    private fun dot(activity: Activity, position: Int): View =
        activity.findViewById<ViewGroup>(R.id.permission_pager_indicator).getChildAt(position)

    /** Which dots show the selected colour once their cross-fade has run. */
    private fun selectedDots(activity: Activity): List<Boolean> {
        // Checks only the first two dots; each dot is a ViewGroup whose first child carries the
        // colour.
        val indicators = (0 until 2).map { (dot(activity, it) as ViewGroup).getChildAt(0) }
        indicators.forEach { draw(it) } // the first frame starts the fade
        // Runs the main looper for a second of virtual time, so the fade reaches its final colour
        // before the dots are drawn again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val selected = ContextCompat.getColor(activity, R.color.indicator_selected)
        // The centre pixel of each redrawn dot must equal the selected colour exactly.
        return indicators.map { draw(it).let { b -> b.getPixel(b.width / 2, b.height / 2) } == selected }
    }

    /**
     * The view must already be laid out, because creating a bitmap with a width or height of 0
     * throws.
     */
    private fun draw(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
