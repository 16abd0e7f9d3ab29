package com.selrira.oneidlogin.services

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricPrompt
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal

import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.interfaces.IKeyStoreService
import com.selrira.oneidlogin.interfaces.ISecurityService

import javax.crypto.Cipher
import javax.inject.Singleton

/**
 * Stores per-user fingerprint choices and the encrypted pin in private shared preferences, and
 * runs fingerprint or biometric prompts that hand the decrypted pin to a callback.
 */
@Singleton
class SecurityService(
    private val applicationContext: Context,
    private val keyStoreService: IKeyStoreService?
) : ISecurityService {

    //<editor-fold desc="Constants">

    private val sharedPreferences: SharedPreferences
    private val fingerprintManager: FingerprintManagerCompat
    private val dialog_title: String
    private val dialog_subTitle: String
    private val dialog_description: String
    private val dialog_negativeButton: String

    init {
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = applicationContext.getSharedPreferences(
            applicationContext.getString(R.string.shared_preferences_key),
            Context.MODE_PRIVATE
        )
        // The compat manager is created once and reused for every authentication.
        fingerprintManager = FingerprintManagerCompat.from(applicationContext)
        // Prompt texts are read once at construction, so a later locale change is not picked up
        // until a new instance is created.
        dialog_title = applicationContext.getString(R.string.login_touch_id_dialog_title)
        dialog_subTitle = applicationContext.getString(R.string.login_touch_id_dialog_suibtitle)
        dialog_description = applicationContext.getString(R.string.login_touch_id_description)
        dialog_negativeButton = applicationContext.getString(R.string.login_touch_id_negativebutton)
    }

    //</editor-fold>

    //<editor-fold desc="Fingerprint">

    /**
     * Checks if a fingerprint sensor is available
     *
     * @return if the device has a fingerprint sensor
     */
    override fun isFingerprintAvailable(): Boolean {
        // The fingerprint APIs start at API 23, so older devices always report no sensor.
        if (VERSION.SDK_INT < VERSION_CODES.M) {
            return false
        }
        return fingerprintManager.isHardwareDetected
    }

    /**
     * Checks if the user has used it's fingerprint on the device at least once.
     *
     * @return if the user has a registered fingerprint
     */
    override fun hasEnrolledFingerprints(): Boolean {
        // Unlike isFingerprintAvailable, this has no API level check of its own.
        return fingerprintManager.hasEnrolledFingerprints()
    }

    /**
     * Sets a user to use his fingerprint to authenticate. This only means that the user has chosen.
     * To use a fingerprint the user must also have set a pin to be saved.
     *
     * @param [userId] 				the userId in context
     * @param [useFingerprint] 		if the user wants to use his fingerprint
     */
    override fun setUseFingerPrint(userId: String, useFingerprint: Boolean) {
        // The key is the userId followed by a resource suffix, so each user has an independent
        // flag.
        sharedPreferences.edit().putBoolean(userId + applicationContext.getString(R.string.shared_preferences_use_fingerprint), useFingerprint).apply()
    }

    /**
     * Returns if a user has chosen to use his fingerprint to authenticate. This does not include if a valid pin has been saved.
     *
     * @param [userId] 					the userId in context
     * @return [Boolean] 					if the user wants to use the fingerprint
     */
    override fun getUseFingerPrint(userId: String): Boolean {
        // With no stored value this returns false, meaning the user has not opted in.
        return sharedPreferences.getBoolean(userId + applicationContext.getString(R.string.shared_preferences_use_fingerprint), false)
    }

    /**
     * Returns if a user has a pin saved to be able to use his fingerprint. This only looks through the shared preferences if the value is existing.
     * This does not include if the saved key is valid!
     *
     * @param [userId] 					the userId in context
     * @return [Boolean] 					if a pin is saved
     */
    override fun hasPasswordForFingerprint(userId: String): Boolean {
        // This only checks that the key exists; the stored value is not decrypted or checked.
        return sharedPreferences.contains(userId + applicationContext.getString(R.string.shared_preferences_user_password))
    }

    /**
     * Tries to start a fingerprint authentication to allow the user to use its saved pin without entering it manually.
     *
     * @param [userId] 					the userId in context
     * @param [callback] 				the callback to indicate if the authentication was successful
     */
    override fun startFingerprintAuthentification(userId: String, callback: (Boolean, String?) -> Unit): CancellationSignal {
        val cancellationSignal = CancellationSignal()
        // The callback runs before this method returns, and the returned signal is never attached
        // to any authentication.
        if (!isFingerprintAvailable() || !hasEnrolledFingerprints()) {
            callback(false, null)
            return cancellationSignal
        }
        // isFingerprintAvailable already returns false below 23, so this check scopes the API 23
        // calls.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            val cipher = keyStoreService!!.getFingerprintCipher()
            val cryptoObject = FingerprintManagerCompat.CryptoObject(cipher)
            fingerprintManager.authenticate(
                cryptoObject,
                0,
                cancellationSignal,
                AuthenticationCallback { success: Boolean ->
                    if (success) {
                        // Success only means the finger matched; the pin passed on can still be
                        // null when none is saved or decryption fails.
                        callback(true, getPinForFingerprint(userId))
                    } else {
                        callback(false, null)
                    }
                },
                null
            )
        } else {
            callback(false, null)
        }
        return cancellationSignal
    }

    /**
     * Opens a fingerprint authentication dialog to get the user's pin using his fingerprint.
     *
     * @param [userId] 					the userId in context
     * @param [context]					the context to open the dialog in
     * @param [callback] 				the callback to indicate if the authentication was successful
     */
    override fun requestPinWithFingerprintDialog(userId: String, context: Context, callback: (Boolean, String?) -> Unit): () -> Unit {
        if (!isFingerprintAvailable() || !hasEnrolledFingerprints()) {
            callback(false, null)
            return {}
        }
        // From API 28 the system BiometricPrompt draws its own UI; on 23 to 27 a custom dialog
        // wraps FingerprintManagerCompat.
        if (VERSION.SDK_INT >= VERSION_CODES.P) {
            val cancellationSignal = openBiometricPrompt(userId, context, callback)
            // The returned lambda cancels the running prompt; the paths that start nothing return
            // a no-op.
            return { cancellationSignal.cancel() }
        } else if (VERSION.SDK_INT >= VERSION_CODES.M) {
            val cancellationSignal = openFingerprintDialog(userId, context, callback)
            return { cancellationSignal.cancel() }
        } else {
            callback(false, null)
            return {}
        }
    }

    //</editor-fold>

    //<editor-fold desc="Fingerprint-Pin">

    /**
     * Tries to save a pin for a user to enable fingerprint logins.
     * This only works on API level 23 and above
     *
     * @param [userId] 					the userId in context
     * @param [securityPin] 			the security pin to save for fingerprint logins
     */
    override fun savePinForFingerprint(userId: String, securityPin: String) {
        // The pin cipher relies on the keystore, so nothing is saved below API 23 and the call
        // does nothing.
        if (VERSION.SDK_INT < VERSION_CODES.M) {
            return
        }
        val editor = sharedPreferences.edit()
        // Only the encrypted form of the pin is written to preferences.
        val encryptedMsg = keyStoreService!!.encrypt(keyStoreService.getPinCipher(Cipher.ENCRYPT_MODE), securityPin)
        editor.putString(userId + "_PASSWORD", encryptedMsg)
        // apply writes asynchronously, so a read straight afterwards in this process still sees
        // the new value.
        editor.apply()
    }

    /**
     * Tries to read a pin for a user to be used to login.
     * This will not work if the pin is not saved or is not valid anymore
     *
     * @param [userId] 					the userId in context
     * @return [String]					the security pin to use. If there is an Exception it will be null
     */
    private fun getPinForFingerprint(userId: String): String? {
        // The empty-string default makes a missing entry and an empty stored value both count as
        // "no pin".
        val encryptedMsg = sharedPreferences.getString(userId + "_PASSWORD", "")
        if (encryptedMsg == null || encryptedMsg.isEmpty()) {
            return null
        }
        try {
            val cipher = keyStoreService!!.getPinCipher(Cipher.DECRYPT_MODE)
            return keyStoreService.decrypt(cipher, encryptedMsg)
        } catch (e: Exception) {
            // A stored pin that can no longer be decrypted is deleted, so later reads return null
            // at the empty check instead of failing again.
            removePinForFingerprint(userId)
            return null
        }
    }

    /**
     * Removes the pin for a user to enable fingerprint logins.
     * Only works if the user has previously saved a pin
     *
     * @param [userId] 					the userId in context
     */
    private fun removePinForFingerprint(userId: String) {
        sharedPreferences.edit().remove(userId + "_PASSWORD").apply()
    }

    //</editor-fold>

    //<editor-fold desc="Dialog">

    /**
     * Opens a dialog to use fingerprint to get the security pin.
     *
     * @param [userId] 					the userId in context
     * @param [context] 		        the context to open the dialog in
     * @param [callback] 				the callback to indicate if the authentication was successful
     */
    private fun openFingerprintDialog(userId: String, context: Context, callback: (Boolean, String?) -> Unit): CancellationSignal {
        val cancellationSignal = CancellationSignal()

        //create dialog that is displayed on user input
        val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        //inflate dialog from layout file
        val dialogView = View.inflate(context, R.layout.fingerprint_dialog, null)
        //set dialog view content
        builder.setView(dialogView)
        //dialog should not be cancelable
        builder.setCancelable(false)
        //define cancel button for dialog
        builder.setNegativeButton(context.getString(R.string.login_touch_id_negativebutton)) { _, _ -> cancellationSignal.cancel(); callback(false, null) }
        //create dialog to be able to manipulate it inside the authentication callbacks
        val dialog = builder.create()

        //get FingerPrintCipher
        val fingerprintCipher = keyStoreService!!.getFingerprintCipher()

        //create CryptoObject for authentication which is basically a cipher to encrypt content
        val cryptoObject = FingerprintManagerCompat.CryptoObject(fingerprintCipher)
        //get error text from dialog to show it on a failed attempt
        val errorText = dialogView.findViewById<TextView>(R.id.fingerprint_dialog_error)

        //start authentication and define callback for different steps.
        fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, AuthenticationCallback { success: Boolean ->
            if (success) {
                // The dialog is dismissed before the callback, so the caller never sees it still
                // open.
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                callback(true, getPinForFingerprint(userId))
            } else {
                // A failed or help event keeps the dialog open and only shows the error text; the
                // callback is not called until success or the negative button.
                errorText.visibility = View.VISIBLE
            }
        }, null)
        // Cancelling only dismisses the dialog; the callback is not invoked from here.
        cancellationSignal.setOnCancelListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        //show dialog
        dialog?.show()
        return cancellationSignal
    }

    /**
     * Returns the platform android.os.CancellationSignal that BiometricPrompt needs, not the
     * androidx one used by the dialog path.
     */
    private fun openBiometricPrompt(userId: String, context: Context, callback: (Boolean, String?) -> Unit): android.os.CancellationSignal {
        val cancellationSignal = android.os.CancellationSignal()
        //get cipher for operation in dialog
        val fingerprintCipher = keyStoreService!!.getFingerprintCipher()
        // The cipher is bound to the authentication, so it is only usable after the user is
        // verified.
        val cryptoObject = BiometricPrompt.CryptoObject(fingerprintCipher)
        //create dialog from builder to be able to display it inside the callbacks
        val prompt = BiometricPrompt.Builder(context)
            .setTitle(dialog_title)
            .setSubtitle(dialog_subTitle)
            .setDescription(dialog_description)
            .setNegativeButton(dialog_negativeButton, context.mainExecutor) { _, _ -> callback(false, null) }
            .build()

        //call biometric prompt
        prompt.authenticate(cryptoObject, cancellationSignal, context.mainExecutor, BiometricCallback { success: Boolean ->
            if (success) {
                //retrieve password from local store and forward it to the callback
                callback(true, getPinForFingerprint(userId))
            } else {
                //user cancelled or fingerprint not recognized
                callback(false, null)
            }
        })

        // Cancelling this signal dismisses the system prompt, which then reports an error, so the
        // callback receives false.
        return cancellationSignal
    }

    //</editor-fold>

    //<editor-fold desc="Inner Classes">

    @RequiresApi(VERSION_CODES.P)
    inner class BiometricCallback(private val callback: (Boolean) -> Unit) : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            callback(true)
        }

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            // Errors end the prompt, cancellations included, so each one reports false.
            callback(false)
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            // A rejected finger leaves the system prompt open, so false can be reported here and
            // then true on a later try.
            callback(false)
        }

    }

    @RequiresApi(VERSION_CODES.M)
    inner class AuthenticationCallback(private val callback: (Boolean) -> Unit) : FingerprintManagerCompat.AuthenticationCallback() {

        /**
         * Error is terminal for this authentication, including after a cancel through the signal.
         */
        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
            callback(false)
        }

        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
            // Help messages (for example, the finger moved too fast) are reported as failure, so
            // the callback can get false several times in one attempt.
            callback(false)
        }

        override fun onAuthenticationFailed() {
            callback(false)
        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
            callback(true)
        }
    }

    //</editor-fold>

}
