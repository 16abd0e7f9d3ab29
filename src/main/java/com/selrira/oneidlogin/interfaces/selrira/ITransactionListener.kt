/*
 * Receives a callback when a Transaction arrives and another when its handling finishes, with a
 * success flag.
 */
package com.selrira.oneidlogin.interfaces.selrira

import com.selrira.oneidlogin.model.Transaction

interface ITransactionListener {
    fun transactionReceived(receivedTransaction: Transaction)
    fun transactionFinished(finishedTransaction: Transaction, success: Boolean)
}
