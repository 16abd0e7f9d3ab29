/*
 * Tracks the single transaction currently offered by the SDK and passes it on to registered
 * listeners. The service registers itself with the event service on creation, so the SDK's block
 * and transaction events arrive through the four transaction callbacks. A block sets an expiry, a
 * transaction within it sets the payload, and listeners are told when one is received and when it
 * finishes. Confirm and cancel send the user's answer for a payload back to the SDK.
 */
package com.selrira.oneidlogin.services.selrira

import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.enums.AstConfirmation
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.oneidlogin.interfaces.selrira.IEventService
import com.selrira.oneidlogin.interfaces.selrira.ITransactionListener
import com.selrira.oneidlogin.interfaces.selrira.ITransactionService
import com.selrira.oneidlogin.interfaces.selrira.listener.ISelriraTransactionListener
import com.selrira.oneidlogin.model.Transaction

import java.util.Calendar
import java.util.Date

import javax.inject.Singleton

@Singleton
class TransactionService(
    private val eventService: IEventService,
    private val astSdk: AstSdk
) : ITransactionService,
    ISelriraTransactionListener {

    private var currentTransactionExpiringDate: Date? = null
    private var currentTransactionPayload: String? = null
    private val transactionListeners = ArrayList<ITransactionListener>()

    init {
        eventService.registerListener(this)
    }

    /**
     * Example: a timeout of 30 gives an expiry 29 seconds from now.
     */
    override fun transactionBlockBegin(timeout: Int) {
        // Expire one second before the block timeout
        val expiry = Calendar.getInstance()
        expiry.add(Calendar.SECOND, timeout-1)
        currentTransactionExpiringDate = expiry.time
    }

    /**
     * The payload is kept even if no block is open yet. Listeners are notified only when both an
     * expiry and a non-empty payload exist.
     */
    override fun transactionBegin(transactionPayload: String) {
        this.currentTransactionPayload = transactionPayload
        if(currentTransactionExpiringDate == null || currentTransactionPayload.isNullOrEmpty()) return
        // Iterates over a copy so a listener may register or remove listeners while it is being
        // notified.
        for(listener in transactionListeners.toMutableList())
            listener.transactionReceived(Transaction(currentTransactionExpiringDate!!, currentTransactionPayload!!))
    }

    override fun transactionEnd(success: Boolean) {
        if(currentTransactionPayload.isNullOrEmpty()) return
        if(currentTransactionExpiringDate != null)
            for(listener in transactionListeners.toMutableList()) listener.transactionFinished(
                Transaction(
                    currentTransactionExpiringDate!!,
                    currentTransactionPayload!!
                ), success
            )
        // Only the payload is cleared. The expiry stays until the block ends, so
        // hasActiveTransaction can remain true.
        currentTransactionPayload = null
    }

    override fun transactionBlockEnd() {
        currentTransactionExpiringDate = null
    }

    /**
     * Duplicates are ignored. A listener added while a transaction is pending is told about it at
     * once.
     */
    override fun registerTransactionListener(transactionListener: ITransactionListener) {
        if(transactionListeners.contains(transactionListener)) return
        transactionListeners.add(transactionListener)
        if(currentTransactionExpiringDate == null) return
        if(currentTransactionPayload.isNullOrEmpty()) return
        transactionListener.transactionReceived(
            Transaction(
                currentTransactionExpiringDate!!,
                currentTransactionPayload!!
            )
        )
    }

    override fun removeTransactionListener(transactionListener: ITransactionListener) {
        if(!transactionListeners.contains(transactionListener)) return
        transactionListeners.remove(transactionListener)
    }

    override fun confirmTransaction(transaction: Transaction) {
        astSdk.doTransaction(AstDeviceType.VIRTUALDEVICE, AstConfirmation.OK, transaction.payload)
    }

    override fun cancelTransaction(transaction: Transaction) {
        astSdk.doTransaction(AstDeviceType.VIRTUALDEVICE, AstConfirmation.CANCEL, transaction.payload)
    }

    override fun hasActiveTransaction(): Boolean {
        return currentTransactionExpiringDate != null
    }
}
