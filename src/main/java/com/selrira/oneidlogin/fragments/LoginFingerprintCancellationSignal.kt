package com.selrira.oneidlogin.fragments

import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.enum_.TrackingAction

internal class LoginFingerprintCancellationSignal(val fragment: LoginFragment,
                                                  private val userId: String) : (Boolean, String?) -> Unit {

    override fun invoke(success: Boolean, pin: String?) {

        // Login runs only when the callback reports success and supplies a non-empty PIN; a
        // failure, null or empty PIN does nothing.
        if (success && !pin.isNullOrEmpty()) {

            // The biometric login event is tracked before the login call starts.
            fragment.trackingService.trackEvent(TrackingAction.LOGIN, fragment.getString(R.string.tracking_label_biometric))

            fragment.selriraManager.login(
                userId,
                pin,
                LoginFingerprintLoginCallback(this)
            )

        }


    }
}
