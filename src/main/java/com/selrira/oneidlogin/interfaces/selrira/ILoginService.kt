package com.selrira.oneidlogin.interfaces.selrira

/**
 * Both requests complete asynchronously through callbacks; securityPin is nullable for login,
 * where the second callback value carries extra text.
 */
interface ILoginService {
    /**
     * Starts a selrira login request to SELRIRA service with [userId] and [securityPin].
     * Once request is finished, [callback] is called with success or failure result.
     */
    fun login(userId: String, securityPin: String?, callback: (Boolean, String?) -> Unit)

    /**
     * Starts a selrira change PIN request to SELRIRA service with [userId] and [currentSecurityPin].
     * Once request is finished, [callback] is called with success or failure result.
     */
    fun changePin(userId: String, currentSecurityPin: String, securityPin: String, callback: (Boolean) -> Unit)
}
