/*
 * Event listener notified when a property request opens and when it ends.
 */
package com.selrira.oneidlogin.interfaces.selrira.listener

interface IPropertyListener: IEventListener {
    fun onPropertyRequestOpened()
    fun onPropertyRequestEnd()
}
