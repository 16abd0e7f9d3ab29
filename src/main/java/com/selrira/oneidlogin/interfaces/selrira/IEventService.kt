package com.selrira.oneidlogin.interfaces.selrira

import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.oneidlogin.interfaces.selrira.listener.IEventListener

/**
 * Extends the SDK listener so one object receives raw SDK events and forwards them to registered
 * listeners.
 */
interface IEventService: AstSdkListener {
    /**
     * Registers a global [eventListener] for selrira SDK events.
     */
    fun registerListener(eventListener: IEventListener)
    /**
     * Removes a global [eventListener] for selrira SDK events.
     */
    fun removeListener(eventListener: IEventListener)
}
