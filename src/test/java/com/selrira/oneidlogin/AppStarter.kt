package com.selrira.oneidlogin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Not a test (the name doesn't match Surefire's includes): starts the app under Robolectric as a launcher would
 * (the MAIN/LAUNCHER activity of the merged manifest), runs it until its screen settles, prints the screen as a
 * view tree and draws it to app/target/start-screen.png. As the back office would, it issues an activation code
 * that the activation screen accepts.  mvn -B -q test -Pstart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStarter {

    @Test
    fun start() {
        // Issued before launch, so a user can type these values on the activation screen.
        SdkInterface.issueActivationCode(USER_ID, ACTIVATION_CODE)
        val host = AppHost()
        val activity = host.launch()
        // the screen settles: drawn once, its animations (e.g. the page dots' fade) run out
        draw(activity.window.decorView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("Started ${host.app.packageName} (${host.app.javaClass.simpleName}) -> ${activity.javaClass.name}")
        println("Activation code issued for user $USER_ID: $ACTIVATION_CODE")
        dump(activity.window.decorView, "  ")

        val bitmap = draw(activity.window.decorView)
        // The path is relative to the working directory, the module when run by Maven.
        val png = File("target", "start-screen.png").absoluteFile
        png.parentFile.mkdirs()
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen drawn to $png")
    }

    /**
     * The view must already be laid out: createBitmap throws for a zero width or height.
     */
    private fun draw(decor: View): Bitmap =
        Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }

    private fun dump(view: View, indent: String) {
        // Hidden and gone views are skipped along with all their children.
        if (view.visibility != View.VISIBLE) return
        // Ids without a resource entry name give null and print no #id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Single-child wrappers without id or text are not printed, but their children still are.
        if (id != null || text.isNotEmpty() || view is ViewGroup && view.childCount > 1) {
            println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text [${view.width}x${view.height}]")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }

    companion object {
        const val USER_ID = "M1234567"
        const val ACTIVATION_CODE = "12345678"

        @JvmStatic
        fun main(args: Array<String>) {
            // Runs the class outside Maven; the exit code is 1 on any failure.
            val result = JUnitCore.runClasses(AppStarter::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
