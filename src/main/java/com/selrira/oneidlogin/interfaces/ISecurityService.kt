package com.selrira.oneidlogin.interfaces

import android.content.Context
import androidx.core.os.CancellationSignal

/**
 * Fingerprint unlock works only when a reader exists, a fingerprint is enrolled, the user opted in
 * and a PIN is stored.
 */
interface ISecurityService {

    /**
     * Returns true if a fingerprint reader is available at the current device.
     */
    fun isFingerprintAvailable(): Boolean
    /**
     * Returns true if any fingerprint is enrolled at the current device.
     */
    fun hasEnrolledFingerprints(): Boolean
    /**
     * Returns true if [userId] has enabled using fingerprint for authentication.
     */
    fun getUseFingerPrint(userId: String): Boolean
    /**
     * If [useFingerprint] is true enable using fingerprint for [userId] authentication. Use PIN otherwise.
     */
    fun setUseFingerPrint(userId: String, useFingerprint: Boolean)

    /**
     * Saves [securityPin] persistently - encrypted with AndroidKeyStore - to unlock with fingerprint.
     */
    fun savePinForFingerprint(userId: String, securityPin: String)
    /**
     * Returns true if the app has a security PIN encrypted with AndroidKeyStore saved to unlock with fingerprint.
     */
    fun hasPasswordForFingerprint(userId: String): Boolean

    /**
     * Starts the fingerprint authentication with Android's default bio metric dialog.
     * Once authentication is finished, [callback] is called with the result.
     * Returns a [CancellationSignal],
     * to be signaled externally in case the activity decides to not attempt use! important
     * it could be signaled from here as well if we jumped out in case the app decides to not attempt use!
     */
    fun startFingerprintAuthentification(userId: String, callback: (Boolean, String?) -> Unit) : CancellationSignal

    /**
     * Starts the fingerprint authentication with the given App's PIN entry dialog [context].
     * Once authentication is finished, [callback] is called with the result.
     */
    fun requestPinWithFingerprintDialog(userId: String, context: Context, callback: (Boolean, String?) -> Unit) : () -> Unit
}
