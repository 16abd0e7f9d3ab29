package com.selrira.oneidlogin.interfaces.selrira

/**
 * Result is reported asynchronously through the callback, not by return value.
 */
interface IActivationService {
    /**
     * Starts a selrira activation request to SELRIRA service with [userId] as activation name,
     * [activationNumber] and [securityPin]. Once request is finished, [callback] is called
     * with success or failure result.
     */
    fun activateUser(userId: String, activationNumber: String, securityPin: String, callback: (Boolean) -> Unit)
}
