/*
 * Static UI helpers that show toasts, dialogs and a loader overlay on whichever activity
 * Application.currentActivity holds. Almost every call is posted through runOnUiThread to that
 * activity's main looper, so callers may be on any thread. These calls are silently skipped when
 * there is no current activity or it is finishing. Question dialogs are tracked in alertDialogs so
 * that dismissAllDialogs can close them. The simple OK dialogs are not tracked, and they hide the
 * loader before appearing.
 */
package com.selrira.oneidlogin.util

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.application.Application

class MessageDialogHelper
{
    enum class MessageType
    {
        INFO, WARN, ERROR
    }

    companion object
    {
        // Holds only question dialogs; an entry is removed when one of its buttons is clicked or
        // by dismissAllDialogs.
        internal val alertDialogs: MutableList<AlertDialog> = mutableListOf()

        fun showToast(message: String) = runOnUiThread {
            Toast.makeText(Application.currentActivity, message, Toast.LENGTH_LONG).show()
        }

        fun showQuestionDialog(title: String, message: String, callback: (Boolean) -> Unit) = runOnUiThread {
            // Declared before the listeners so they capture the variable; it is assigned at show
            // time, before any click can happen.
            var alertDialog: AlertDialog? = null
            val builder = AlertDialog.Builder(Application.currentActivity, R.style.message_dialog_theme)
            val positiveCallback =
                DialogInterface.OnClickListener { dialog, which ->
                    alertDialog?.let { alertDialogs.remove(it) }
                    callback.invoke(true)
                }
            val negativeCallback =
                DialogInterface.OnClickListener { dialog, which ->
                    alertDialog?.let { alertDialogs.remove(it) }
                    callback.invoke(false)
                }
            builder.setMessage(message)
            builder.setTitle(title)
            // Not cancelable, so the dialog can only close through a button and the callback
            // always gets true or false.
            builder.setCancelable(false)
            builder.setPositiveButton(Application.currentActivity!!.getString(R.string.message_dialog_yes), positiveCallback)
            builder.setNegativeButton(Application.currentActivity!!.getString(R.string.message_dialog_no), negativeCallback)
            alertDialog = builder.show()
            alertDialogs.add(alertDialog!!)
        }

        fun dismissAllDialogs()
        {
            // Iterates over a copy because the loop removes entries from the list it would
            // otherwise be traversing.
            for (dialog in alertDialogs.toMutableList())
            {
                dialog.dismiss()
                alertDialogs.remove(dialog)
            }
        }

        // The error, warn and info variants all pass the same arguments to showDialog, so they
        // currently look identical.
        fun showErrorDialog(title: String, message: String, callback: (() -> Unit)? = null) =
            showDialog(title, message, callback)

        fun showWarnDialog(title: String, message: String, callback: (() -> Unit)? = null) =
            showDialog(title, message, callback)

        fun showInfoDialog(title: String, message: String, callback: (() -> Unit)? = null) =
            showDialog(title, message, callback)

        fun showLoader() = runOnUiThread {
            val activity = Application.currentActivity
            if (activity !== null)
            {
                // Safe casts mean that activities without the holder or image view are skipped.
                val progressBarHolder = activity.findViewById(R.id.progressBarHolder) as? View
                if (progressBarHolder !== null)
                {
                    progressBarHolder.visibility = View.VISIBLE
                    val imageView =
                        progressBarHolder.findViewById(R.id.loader_image) as? ImageView
                    if (imageView !== null)
                    {
                        // The image's drawable must be an AnimationDrawable, or this cast throws
                        // ClassCastException.
                        val frameAnimation: AnimationDrawable = imageView.drawable as AnimationDrawable
                        frameAnimation.callback = imageView
                        // Passing restart as true rewinds the animation to its first frame before
                        // it starts.
                        frameAnimation.setVisible(true, true)
                        frameAnimation.start()
                    }
                }
            }
        }

        fun dismissLoader() = runOnUiThread {
            val activity = Application.currentActivity
            if (activity !== null)
            {
                val progressBarHolder = activity.findViewById(R.id.progressBarHolder) as? View
                if (progressBarHolder !== null)
                {
                    progressBarHolder.visibility = View.GONE
                    val imageView =
                        progressBarHolder.findViewById(R.id.loader_image) as? ImageView
                    // Unlike showLoader, this step needs loader_image to exist and hold an
                    // AnimationDrawable, because the cast is not a safe one.
                    val frameAnimation: AnimationDrawable = imageView?.drawable as AnimationDrawable
                    frameAnimation.stop()
                }
            }
        }


        private fun showDialog(
            title: String, message: String, callback: (() -> Unit)? = null
        ) = runOnUiThread {
            val builder = AlertDialog.Builder(Application.currentActivity, R.style.message_dialog_theme)
            val positiveCallback =
                DialogInterface.OnClickListener { dialog, which ->
                    callback?.invoke()
                }
            builder.setMessage(message)
            builder.setTitle(title)
            builder.setPositiveButton(
                android.R.string.ok, positiveCallback
            )
            // dismissLoader posts its own runnable, so the loader is hidden just after this dialog
            // is shown.
            dismissLoader()
            try
            {
                // BadTokenException occurs when the activity's window is no longer valid; it is
                // only logged, and the callback never fires.
                builder.show()
            } catch (e: WindowManager.BadTokenException)
            {
                e.printStackTrace()
            }

        }

        private fun runOnUiThread (runnable: Runnable)
        {
            val activity = Application.currentActivity ?: return
            // Posting to a finishing activity would attach UI to a window that is going away, so
            // such work is dropped.
            if (activity.isFinishing) return
            val looper = activity.mainLooper
            // Handler.post always queues the runnable, even on the main thread, so the work runs
            // asynchronously after the caller returns.
            Handler(looper).post(runnable)
        }
    }
}
