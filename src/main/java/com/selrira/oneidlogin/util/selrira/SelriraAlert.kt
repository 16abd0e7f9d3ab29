/*
 * Stores an alert's message type, title, text and display mode, and Show routes it to the matching
 * MessageDialogHelper call: nothing at all, a toast, or a dialog picked by message type.
 */
package com.selrira.oneidlogin.util.selrira

import com.selrira.oneidlogin.util.MessageDialogHelper

class SelriraAlert(
    private val messageType: MessageDialogHelper.MessageType,
    private val title: String,
    private val message: String,
    private val visualizationType: VisualizationType
) {
    /**
     * With TOAST, title and messageType are ignored, so only message reaches the user.
     */
    enum class VisualizationType {
        NOTHING, TOAST, DIALOG
    }

    fun Show() {
        when(visualizationType) {
            VisualizationType.NOTHING -> {
                // Prevent dialog and toast
            }
            VisualizationType.TOAST -> {
                MessageDialogHelper.showToast(message)
            }
            VisualizationType.DIALOG -> {
                // ERROR, WARN and INFO each get their own dialog helper, which receives both title
                // and message.
                when(messageType) {
                    MessageDialogHelper.MessageType.ERROR -> {
                        MessageDialogHelper.showErrorDialog(title, message)
                    }
                    MessageDialogHelper.MessageType.WARN -> {
                        MessageDialogHelper.showWarnDialog(title, message)
                    }
                    MessageDialogHelper.MessageType.INFO -> {
                        MessageDialogHelper.showInfoDialog(title, message)
                    }
                }
            }
        }
    }
}
