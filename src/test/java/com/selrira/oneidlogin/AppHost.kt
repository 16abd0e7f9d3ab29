package com.selrira.oneidlogin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidkeystore.AndroidKeyStoreProvider
import com.google.firebase.FirebaseApp
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.security.Security

/**
 * Plays the platform's part for the app under Robolectric, as a device would: installs the device's key store,
 * starts the launcher activity, starts the activities the app starts (and keeps the intents meant for other apps),
 * hands results back to the activity that asked for them, and answers permission requests as the user does.
 * [settle] runs the main looper and waits for the SDK's native stand-in until nothing more happens.
 */
class AppHost {

    /**
     * A requestCode of -1 means the activity was not started for a result, so finishTop hands
     * nothing back.
     */
    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int)

    /**
     * The top of the task is the last entry.
     */
    private val stack = ArrayList<Entry>()

    /** Intents for other apps (browser, mail), in the order they were sent. */
    val externalIntents = ArrayList<Intent>()

    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Throws if nothing has been launched yet.
     */
    val activity: Activity get() = stack.last().controller.get()

    init {
        /**
         * Security providers belong to the whole JVM and outlive a test, so the provider is added
         * only once.
         */
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }

    fun launch(): Activity {
        // The `!!` fails if the merged manifest has no launcher activity.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        settle()
        return activity
    }

    /** The user answers the permission dialog of the top activity. */
    fun answerPermissionRequest(grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: error("no permission requested")
        // The permission is granted in the app's record before the callback, so any check made
        // from the callback already sees it.
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        settle()
    }

    /** The user leaves the app and comes back to it. */
    fun leaveAndReturn() {
        stack.last().controller.pause().stop()
        settle()
        stack.last().controller.restart().resume()
        settle()
    }

    fun settle() {
        // Stops only after 5 passes in a row with no start or finish, 20 ms apart, so at least 100
        // ms of quiet; any start or finish resets the count.
        var quiet = 0
        while (quiet < 5) {
            SdkInterface.awaitIdle()
            shadowOf(Looper.getMainLooper()).idle()
            // A pass handles at most one start or one finish, because finishTop is skipped once a
            // start is found.
            if (startRequested() || finishTop()) quiet = 0 else { quiet++; Thread.sleep(20) }
        }
    }

    private fun startRequested(): Boolean {
        // All contexts of the app share one record of started activities, kept twice: with and without the
        // request code; both are taken
        val started = stack.lastOrNull()?.let { shadowOf(it.controller.get()).nextStartedActivityForResult }
        val plain = shadowOf(app).nextStartedActivity
        // The for-result record is preferred, so its request code is kept; false when neither
        // record holds an intent.
        val intent = started?.intent ?: plain ?: return false
        // An intent with no component has a null package and counts as external.
        if (intent.component?.packageName != app.packageName) {
            externalIntents.add(intent)
        } else {
            // With CLEAR_TASK, every activity is closed before the new one starts.
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) closeAll()
            start(intent, started?.requestCode ?: -1)
        }
        return true
    }

    /** Ends the task: the top activity is resumed, those below it are stopped. */
    private fun closeAll() {
        // Only the top is resumed, so it alone needs pause and stop before destroy.
        stack.removeLastOrNull()?.controller?.pause()?.stop()?.destroy()
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).controller.destroy()
    }

    private fun start(intent: Intent, requestCode: Int) {
        // Follows the platform's order: the old top pauses, the new one is created and shown, then
        // the old one stops.
        stack.lastOrNull()?.controller?.pause()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup().visible()
        stack.lastOrNull()?.controller?.stop()
        stack.add(Entry(controller, intent, requestCode))
    }

    private fun finishTop(): Boolean {
        val top = stack.lastOrNull() ?: return false
        // Only a top that called finish is taken off the stack.
        if (!top.controller.get().isFinishing) return false
        stack.removeAt(stack.size - 1)
        top.controller.pause()
        stack.lastOrNull()?.let { below ->
            below.controller.restart()
            if (top.requestCode >= 0) {
                val finished = shadowOf(top.controller.get())
                // The result is delivered between restart and resume, so the activity below has it
                // before it resumes.
                shadowOf(below.controller.get()).receiveResult(top.intent, finished.resultCode, finished.resultIntent)
            }
            below.controller.resume()
        }
        top.controller.stop().destroy()
        return true
    }

    /** Ends what the app left running, so the next test starts clean. */
    fun close() {
        closeAll()
        SdkInterface.reset()
        // FirebaseApp instances are static and would otherwise carry over into the next test.
        FirebaseApp.clearInstancesForTest()
    }
}
