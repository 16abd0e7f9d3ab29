/*
 * Event listener for a session opening with its activated users, and for the session closing.
 */
package com.selrira.oneidlogin.interfaces.selrira.listener

interface ISessionListener: IEventListener {
    fun onSessionOpened(activatedUsers: List<String>)
    fun onSessionClosed()
}
