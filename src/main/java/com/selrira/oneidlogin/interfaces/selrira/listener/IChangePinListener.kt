/*
 * Event listener notified when a PIN change request opens and when it finishes.
 */
package com.selrira.oneidlogin.interfaces.selrira.listener

interface IChangePinListener: IEventListener {
    fun onPinChangeRequestOpened()
    fun onPinChangeRequestFinished(success: Boolean)
}
