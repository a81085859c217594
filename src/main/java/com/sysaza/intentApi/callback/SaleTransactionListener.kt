/*
 * Callback for sales: a transaction summary on success, otherwise an IntentError.
 */
package com.sysaza.intentApi.callback

import com.sysaza.intentApi.model.transactionSummary.PosTransactionSummary

interface SaleTransactionListener : GeneralListener {
    fun alertSaleTransactionResponse(response: PosTransactionSummary)
}
