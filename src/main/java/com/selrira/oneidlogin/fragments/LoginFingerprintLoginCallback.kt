package com.selrira.oneidlogin.fragments

/**
 * Result of a login started by a fingerprint: SelriraManager calls it with the login's result, and
 * after a success the login screen gives way as after a login with the PIN.
 */
internal class LoginFingerprintLoginCallback(private val cancellationSignal: LoginFingerprintCancellationSignal) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        // A failed fingerprint login does nothing here, so the login screen stays for another try.
        if (success) {
            cancellationSignal.fragment.onLoginSucceeded()
        }
    }
}
