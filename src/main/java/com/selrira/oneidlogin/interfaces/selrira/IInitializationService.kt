package com.selrira.oneidlogin.interfaces.selrira

/**
 * Other selrira services assume initialization has succeeded; check isInitialized first.
 */
interface IInitializationService {
    /**
     * Returns true if selrira SDK is successfully initialized.
     */
    fun isInitialized(): Boolean

    /**
     * Initializes selrira SDK. Once succeeded [callback] is called with success
     * result.
     */
    fun initializeSelrira(callback: (Boolean) -> Unit)

    /**
     * Deinitializes the selrira SDK.
     */
    fun deinitializeSelrira()
}
