/*
 * Turns error information into SelriraAlert objects that carry a message type, a title, a text and
 * a way of showing them. The first overload takes a numeric subsystem and error code. It starts
 * from a generic error alert and overrides the title or text for the pairs it recognises. The
 * second overload takes an AstStatus and fills each field through four separate private lookups on
 * that same status. Every string is read from the resources of the passed Context, and no state is
 * kept between calls.
 */
package com.selrira.oneidlogin.util.selrira

import android.content.Context
import com.selrira.midapp.ast.api.enums.AstStatus
import com.selrira.midapp.ast.api.enums.AstStatus.*
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.util.MessageDialogHelper

/**
 * Holds only companion functions and has no instance fields, so callers use it without creating an
 * instance.
 */
class SelriraAlertParser {

    companion object {

        /**
         * Returns null only for subsystem 500 with code 3; every other pair yields an alert. For
         * example, an unknown pair such as subsystem 7, code 9 keeps every default and shows the
         * standard error title with the text "<standard text> 7:9".
         */
        fun parseSelriraAlert(
            subSystem: Int,
            errorCode: Int,
            context: Context
        ): SelriraAlert? {

            // These defaults stay in place for any pair that no branch below matches, so unhandled
            // codes still show their numbers to the user.
            var messageType = MessageDialogHelper.MessageType.ERROR
            var title = context.getString(R.string.selrira_error_standard_title)
            var strText =
                "${context.getString(R.string.selrira_error_standard_text)} $subSystem:$errorCode"
            var visualizationType = SelriraAlert.VisualizationType.DIALOG

            when (subSystem) {

                // Only code 22 is specialised here, and it gets the hint title; any other code
                // under 102 keeps the generic text with its numbers.
                102 -> {
                    when (errorCode) {
                        22 -> {
                            strText =
                                context.getString(R.string.selrira_error_certificate_blocked_text)
                            title = context.getString(R.string.selrira_hint_standard_title)
                        }
                    }
                }

                // The error code is ignored for this subsystem: every code under 300 gets the
                // server-not-reachable text with the hint title.
                300 -> {
                    title = context.getString(R.string.selrira_hint_standard_title)
                    strText = context.getString(R.string.selrira_error_server_not_reachable_text)
                }

                32 -> {
                    // Sets the same values the defaults already hold, so within subsystem 32 only
                    // code 6 changes the result.
                    messageType = MessageDialogHelper.MessageType.ERROR
                    visualizationType = SelriraAlert.VisualizationType.DIALOG

                    when (errorCode) {
                        6 -> {
                            strText =
                                context.getString(R.string.selrira_error_credentials_folder_not_found_text)
                            title = context.getString(R.string.selrira_hint_standard_title)
                        }
                    }
                }

                500 -> {
                    messageType = MessageDialogHelper.MessageType.ERROR
                    visualizationType = SelriraAlert.VisualizationType.DIALOG

                    // Codes 25 and 26 share the register-code text, and 29, 30 and 31 share the
                    // blocked-user text; all of these keep the standard error title rather than
                    // the hint title.
                    when (errorCode) {
                        // no alert is shown for this code
                        3 -> {
                            // Leaves before any alert is built, so the caller must treat a null
                            // result as the signal to show nothing for this code.
                            return null
                        }
                        25 -> {
                            strText = context.getString(R.string.selrira_error_registercode_invalid_text)
                        }
                        26 -> {
                            strText = context.getString(R.string.selrira_error_registercode_invalid_text)
                        }
                        29 -> {
                            strText = context.getString(R.string.selrira_error_user_blocked_text)
                        }
                        30 -> {
                            strText = context.getString(R.string.selrira_error_user_blocked_text)
                        }
                        31 -> {
                            strText = context.getString(R.string.selrira_error_user_blocked_text)
                        }
                        33 -> {
                            strText = context.getString(R.string.selrira_error_password_oftenwrong_text)
                        }
                    }
                }
            }

            // Builds the alert from whatever values the matching branches left in place.
            return SelriraAlert(messageType, title, strText, visualizationType)
        }

        /**
         * retryCounter is only used for WRONG_CREDENTIALS and INVALID_PIN
         */

        fun parseSelriraAlert(
            astStatus: AstStatus,
            context: Context,
            retryCounter: Int? = null
        ): SelriraAlert {

            // Each lookup switches on the status by itself, so a status can have a text and still
            // not be shown. For example, WRONG_CREDENTIALS with retryCounter 2 gives the
            // credentials title, the retry text with "2" filled in, ERROR and DIALOG.
            val title = getTitle(astStatus, context)
            val message = getMessage(astStatus, context, retryCounter)
            val messageType = getMessageType(astStatus)
            val visualizationType = getVisualizationType(astStatus)

            return SelriraAlert(messageType, title, message, visualizationType)
        }

        /**
         * Only the statuses listed here are shown as a dialog. USER_CONFIRMATION_TIMEOUT,
         * NOT_AVAILABLE, APP_REGISTERED, TEMPORARY_LOCKED and all remaining statuses get NOTHING,
         * even where getMessage has a text for them.
         */
        private fun getVisualizationType(astStatus: AstStatus): SelriraAlert.VisualizationType {

            return when (astStatus) {
                UNKNOWN_VERSION,
                ACTIVATION_CODE_EXPIRED,
                // INVALID ACTIVATION CODE
                INVALID_ACTIVATION_CODE,
                // INVALID USER ID
                INVALID_USER_ID,
                INVALID_PIN,
                WRONG_CREDENTIALS,
                // USER ID already exists
                USER_ID_ALREADY_EXISTS,
                // NOT REACHABLE
                NOT_REACHABLE,
                UNKNOWN_CLIENT_TYPE,
                UPDATE_NECESSARY,
                LOCKED_USER,
                DEVICE_NOT_FOUND,
                INVALID_PASSWORD,
                PASSWORD_BLOCKED -> {

                    SelriraAlert.VisualizationType.DIALOG
                }

                else -> {
                    SelriraAlert.VisualizationType.NOTHING
                }
            }
        }

        private fun getMessage(
            astStatus: AstStatus,
            context: Context,
            retryCounter: Int?
        ): String {

            // Statuses without a branch fall through to the else case, which returns the enum
            // constant's name as the message text.
            return when (astStatus) {
                UNKNOWN_VERSION -> context.getString(R.string.selrira_error_unknownversion_text)
                ACTIVATION_CODE_EXPIRED -> context.getString(R.string.selrira_error_activationcode_expired_text)
                INVALID_ACTIVATION_CODE -> context.getString(R.string.selrira_error_activationcode_invalid_text)
                USER_CONFIRMATION_TIMEOUT -> context.getString(R.string.selrira_error_confirmation_timeout_text)


                WRONG_CREDENTIALS -> {

                    // A non-null counter selects the retry-count text; null selects the plain
                    // wrong-credentials text, so a counter of 0 still uses the retry text.
                    if (retryCounter != null) {
                        // replace swaps every literal "{COUNTER}" in the resource for the number,
                        // so a counter of 3 becomes "3". If the resource has no such placeholder,
                        // the text is returned unchanged.
                        context.getString(R.string.selrira_error_userdata_retrycount_text).replace(
                            "{COUNTER}",
                            retryCounter.toString()
                        )
                    } else {
                        context.getString(R.string.selrira_error_credentials_wrong_text)
                    }
                }
                USER_ID_ALREADY_EXISTS -> context.getString(R.string.selrira_error_userid_alreadyexists_text)

                LOCKED_USER -> context.getString(R.string.selrira_error_user_blocked_text)

                // Shares its text with DEVICE_NOT_FOUND, so the user cannot tell these two
                // statuses apart.
                UNKNOWN_CLIENT_TYPE -> context.getString(R.string.selrira_error_device_unknown)

                UPDATE_NECESSARY -> context.getString(R.string.selrira_error_update_mandatory)

                INVALID_USER_ID -> context.getString(R.string.selrira_error_userid_invalid)

                INVALID_PIN -> {
                    // Follows the same rule as WRONG_CREDENTIALS, but uses the PIN-change retry
                    // text and replaces the same "{COUNTER}" placeholder.
                    if (retryCounter != null) {
                        context.getString(R.string.selrira_error_pinchange_retrycount_text).replace(
                            "{COUNTER}",
                            retryCounter.toString()
                        )
                    } else {
                        context.getString(R.string.selrira_error_pin_invalid)
                    }
                }

                PASSWORD_BLOCKED -> context.getString(R.string.selrira_error_password_blocked_text)

                // NOT REACHABLE
                NOT_REACHABLE -> context.getString(R.string.selrira_error_server_not_reachable_text)

                // NOT AVAILABLE
                NOT_AVAILABLE -> context.getString(R.string.selrira_error_server_unavailable_text)

                DEVICE_NOT_FOUND -> context.getString(R.string.selrira_error_device_unknown)

                INVALID_PASSWORD -> context.getString(R.string.selrira_error_password_invalid)

                // APP REGISTERED
                APP_REGISTERED -> context.getString(R.string.selrira_app_registered_text)

                TEMPORARY_LOCKED -> context.getString(R.string.selrira_error_tempory_locked_text)

                else -> {
                    // Shows the raw identifier, for example "SOME_STATUS", for any status not
                    // mapped above, so adding a text means adding a branch here.
                    astStatus.name
                }
            }
        }

        /**
         * Only four statuses get a dedicated title, with APP_REGISTERED using the hint title;
         * every other status falls back to the standard error title.
         */
        private fun getTitle(astStatus: AstStatus, context: Context): String {

            return when (astStatus) {

                PASSWORD_BLOCKED -> context.getString(R.string.selrira_error_password_blocked_title)

                // NOT AVAILABLE
                NOT_AVAILABLE -> context.getString(R.string.selrira_error_server_unavailable_title)

                WRONG_CREDENTIALS -> context.getString(R.string.selrira_error_credentials_wrong_title)

                // APP REGISTERED
                APP_REGISTERED -> context.getString(R.string.selrira_hint_standard_title)

                else -> {
                    context.getString(R.string.selrira_error_standard_title)
                }
            }
        }

        /**
         * Both the listed branch and the else branch return ERROR, so every status maps to ERROR
         * whatever its value.
         */
        private fun getMessageType(astStatus: AstStatus): MessageDialogHelper.MessageType {

            return when (astStatus) {
                UNKNOWN_VERSION,
                ACTIVATION_CODE_EXPIRED,
                // INVALID ACTIVATION CODE
                INVALID_ACTIVATION_CODE,
                // INVALID USER ID
                INVALID_USER_ID,
                INVALID_PIN,
                INVALID_PASSWORD,
                WRONG_CREDENTIALS,
                // USER ID already exists
                USER_ID_ALREADY_EXISTS,
                UNKNOWN_CLIENT_TYPE,
                UPDATE_NECESSARY,
                LOCKED_USER,
                PASSWORD_BLOCKED,
                // NOT REACHABLE
                NOT_REACHABLE -> MessageDialogHelper.MessageType.ERROR

                else -> {
                    MessageDialogHelper.MessageType.ERROR
                }
            }
        }
    }
}
