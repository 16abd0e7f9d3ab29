package com.selrira.oneidlogin.interfaces.selrira

import com.selrira.oneidlogin.model.Transaction

/**
 * Confirm and cancel only start the work; completion arrives through transactionFinished on
 * registered listeners.
 */
interface ITransactionService {
    /**
     * Initiates confirmation of [transaction].
     */
    fun confirmTransaction(transaction: Transaction)
    /**
     * Initiates cancelling of [transaction].
     */
    fun cancelTransaction(transaction: Transaction)

    /**
     * Registers [transactionListener] to transaction events:
     * Receiving new transactions, and Finishing handling transactions.
     */
    fun registerTransactionListener(transactionListener: ITransactionListener)
    /**
     * Removes [transactionListener] to transaction events.
     */
    fun removeTransactionListener(transactionListener: ITransactionListener)

    /**
     * Returns true if currently a transaction is being confirmed or cancelled.
     */
    fun hasActiveTransaction(): Boolean
}
