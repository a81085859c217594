/*
 * Callback for refunds: a transaction summary on success, otherwise an IntentError.
 */
package com.sysaza.intentApi.callback

import com.sysaza.intentApi.model.transactionSummary.PosTransactionSummary

interface RefundTransactionListener : GeneralListener {

	fun alertRefundTransactionResponse(response: PosTransactionSummary)
}
