/*
 * Callback for sales with cashback: a transaction summary on success, otherwise an IntentError.
 */
package com.sysaza.intentApi.callback

import com.sysaza.intentApi.model.transactionSummary.PosTransactionSummary

interface SaleWithCashbackTransactionListener : GeneralListener {

	fun alertSaleWithCashbackTransactionResponse(response: PosTransactionSummary)
}
