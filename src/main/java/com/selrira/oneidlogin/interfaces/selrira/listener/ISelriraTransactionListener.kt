/*
 * Event listener for transaction start with its payload, end with success, and block phases with a
 * timeout.
 */
package com.selrira.oneidlogin.interfaces.selrira.listener

interface ISelriraTransactionListener: IEventListener {
    fun transactionBegin(transactionPayload: String)
    fun transactionEnd(success: Boolean)
    fun transactionBlockBegin(timeout: Int)
    fun transactionBlockEnd()
}
