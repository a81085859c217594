/*
 * Callback for transaction lookups: a possibly null result list, otherwise an IntentError.
 */
package com.sysaza.intentApi.callback

import com.sysaza.intentApi.model.transactionHistory.PosTransactionResult

interface TransactionListener : GeneralListener {
    fun alertTransactionLookupResponse(listOfTransactions: List<PosTransactionResult>?)
}
