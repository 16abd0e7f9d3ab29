/*
 * Event listener notified when activation ends; the error defaults to null when omitted.
 */
package com.selrira.oneidlogin.interfaces.selrira.listener

interface IActivationListener: IEventListener {
    fun onActivationFinished(success: Boolean, error: String? = null)
}
