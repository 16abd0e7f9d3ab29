/*
 * Wraps the device SDK's PIN-change and login flows behind callbacks. Each public method checks
 * its arguments, registers a one-shot listener with the event service and then starts the SDK
 * call. The listener removes itself when the finishing event arrives and reports the result. On
 * success the PIN is also stored for fingerprint use when the device allows it, and a login also
 * cancels the push notification.
 */
package com.selrira.oneidlogin.services.selrira

import android.app.NotificationManager

import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.enums.AstConfirmation
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.oneidlogin.interfaces.ISecurityService
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.ILoginService
import com.selrira.oneidlogin.interfaces.selrira.listener.IChangePinListener
import com.selrira.oneidlogin.interfaces.selrira.listener.ILoginListener

import javax.inject.Singleton

@Singleton
class LoginService(
    private val eventService: IEventService,
    private val securityService: ISecurityService,
    private val sdk: AstSdk,
    private val notificationManager: NotificationManager
): ILoginService {

    /**
     * Runs in two steps: the request call at the end opens a PIN change, and only when the opened
     * event fires does the listener send both PINs. Throws before registering anything if any
     * argument is empty.
     */
    override fun changePin(userId: String, currentSecurityPin: String, securityPin: String, callback: (Boolean) -> Unit) {
        if(userId.isEmpty()) throw  IllegalArgumentException("UserId could not be empty")
        if(currentSecurityPin.isEmpty()) throw  IllegalArgumentException("Current Securitypin could not be empty")
        if(securityPin.isEmpty()) throw  IllegalArgumentException("New Securitypin could not be empty")
        eventService.registerListener(object: IChangePinListener {
            override fun onPinChangeRequestOpened() {
                sdk.doPinChange(
                    AstDeviceType.VIRTUALDEVICE,
                    AstConfirmation.OK,
                    currentSecurityPin.toCharArray(),
                    securityPin.toCharArray()
                )
            }

            override fun onPinChangeRequestFinished(success: Boolean) {
                eventService.removeListener(this)
                if(success) updatePinForFingerprint(userId, securityPin)
                callback(success)
            }
        })
        sdk.doPinChangeRequest(AstDeviceType.VIRTUALDEVICE)
    }

    /**
     * Unlike changePin, the login goes out in a single SDK call, and securityPin is smart-cast to
     * non-null after the check.
     */
    override fun login(userId: String, securityPin: String?, callback: (Boolean, String?) -> Unit) {
        if(userId.isEmpty()) throw  IllegalArgumentException("UserId could not be empty")
        if(securityPin.isNullOrEmpty()) throw  IllegalArgumentException("Securitypin could not be empty")
        eventService.registerListener(object: ILoginListener {
            // The userId here is the one reported by the event and shadows the argument, so the
            // fingerprint PIN and the callback use it, and it may be null.
            override fun onLoginFinished(success: Boolean, userId: String?, error: String?) {
                eventService.removeListener(this)
                if(success) {
                    updatePinForFingerprint(userId, securityPin)
                    dismissPushNotification()
                }
                callback(success, userId)
            }
        })
        sdk.doLogin(
            AstDeviceType.VIRTUALDEVICE,
            securityPin.toCharArray(),
            userId
        )
    }

    /**
     * Saves nothing unless the user id is non-empty, fingerprint is available and at least one
     * fingerprint is enrolled.
     */
    private fun updatePinForFingerprint(userId: String?, securityPin: String) {
        if(!userId.isNullOrEmpty() && securityService.isFingerprintAvailable() && securityService.hasEnrolledFingerprints())
            securityService.savePinForFingerprint(userId, securityPin)
    }

    private fun dismissPushNotification() {
        // The push notification has id 1.
        this.notificationManager.cancel(1)
    }
}
