/*
 * Event listener for login completion; userId and error default to null.
 */
package com.selrira.oneidlogin.interfaces.selrira.listener

interface ILoginListener: IEventListener {
    fun onLoginFinished(success: Boolean, userId: String? = null, error: String? = null)
}
