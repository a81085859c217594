package com.sysaza.intentApi.model.result

import com.sysaza.intentApi.model.error.IntentError
import com.sysaza.intentApi.model.request.RequestType
import com.sysaza.intentApi.model.transactionHistory.PosTransactionResult
import com.sysaza.intentApi.model.transactionSummary.PosTransactionSummary
import com.sysaza.intentApi.model.void_.VoidResponse

/**
 * Represents the result of a request
 */
data class ResultObject(
    /** Request type*/
    val receiveAction: RequestType,
    /** Returned PosTransactionSummary */
    val transaction: PosTransactionSummary? = null,
    /** Returned VoidResponse */
    val voidResponse: VoidResponse? = null,
    /** List of PosTransactionResult */
    var posTransactionList: List<PosTransactionResult>? = null,
    /** Final status of the intent operation*/
    val finalResultStatus: FinalResultStatus,
    /** IntentError with error details */
    val intentError: IntentError? = null)
