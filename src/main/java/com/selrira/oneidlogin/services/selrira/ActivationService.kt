/*
 * Checks activation input, then starts a virtual-device activation through the SDK and reports the
 * outcome later through the event service. The one-shot listener is registered before doActivation
 * is called, so a finish event raised during that call still reaches it. The listener removes
 * itself before invoking the callback.
 */
package com.selrira.oneidlogin.services.selrira

import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.oneidlogin.interfaces.selrira.IActivationService
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.listener.IActivationListener

import javax.inject.Singleton

@Singleton
class ActivationService constructor(private val eventService: IEventService, private val sdk: AstSdk) : IActivationService {

    /**
     * Each check throws IllegalArgumentException before any listener is registered, so bad input
     * leaves nothing registered. For example, a 7-character activation number fails, and
     * "12345678" passes. Only the success flag reaches the callback, and the event's error text is
     * dropped.
     */
    override fun activateUser(userId: String, activationNumber: String, securityPin: String, callback: (success: Boolean) -> Unit) {
        if (userId.isEmpty()) {
            throw IllegalArgumentException("UserId could not be empty")
        }
        if (activationNumber.length != this.activationNumberLength) {
            throw IllegalArgumentException("ActivationNumber should have exactly 8 digits")
        }
        if (securityPin.length < this.securityPinMinLength) {
            throw IllegalArgumentException("SecurityPin should have 6 or more digits")
        }
        eventService.registerListener(object : IActivationListener {
            override fun onActivationFinished(success: Boolean, error: String?) {
                eventService.removeListener(this)
                callback(success);
            }
        })
        // Passes the PIN before the user id, and passes both the PIN and the activation number as
        // char arrays.
        sdk.doActivation(AstDeviceType.VIRTUALDEVICE, securityPin.toCharArray(), userId, activationNumber.toCharArray())
    }

    private val securityPinMinLength = 6
    private val activationNumberLength = 8


    /**
     * No reference to this listener is kept, so this class has no way to remove it.
     */
    init {
        eventService.registerListener(object : IActivationListener {
            override fun onActivationFinished(success: Boolean, error: String?) {}
        })
    }
}
