/*
 * Stand-in for the payment application, the other program on the device that the library talks
 * to. It is compiled for the tests and the example only, never into the library. Every answer is
 * worked out from the requests it gets: it approves sales, sales with cashback and refunds, keeps
 * what it approved for lookups, and voids or refunds only transaction ids that it holds.
 */
package com.sysaza.paymentapp.standin

import android.content.Intent
import com.google.gson.Gson
import com.sysaza.intentApi.consts.ConstKeys.RECEIVING_OBJECT_KEY
import com.sysaza.intentApi.consts.ConstKeys.RESULTING_OBJECT_KEY
import com.sysaza.intentApi.model.error.IntentError
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.request.RequestObject
import com.sysaza.intentApi.model.request.RequestType
import com.sysaza.intentApi.model.result.FinalResultStatus
import com.sysaza.intentApi.model.result.ResultObject
import com.sysaza.intentApi.model.transactionHistory.PosTransactionLookupParameters
import com.sysaza.intentApi.model.transactionHistory.PosTransactionResult
import com.sysaza.intentApi.model.transactionSummary.PosCurrencyCode
import com.sysaza.intentApi.model.transactionSummary.PosTransactionSummary
import com.sysaza.intentApi.model.transactionSummary.PosTransactionType
import com.sysaza.intentApi.model.void_.VoidResponse
import com.sysaza.paymentapp.CallabexIntentCallback
import com.sysaza.paymentapp.CallabexService
import java.time.Instant
import java.util.UUID

class PaymentAppStandIn {
    private val gson = Gson()

    /** What it approved, oldest first. */
    private val approved = mutableListOf<PosTransactionSummary>()

    /** The last prepare-for-next-transaction request it was sent. */
    var prepared: RequestObject.ActionObject.BackgroundPrepObject? = null
        private set

    /** Answers a RequestObject JSON with a ResultObject JSON. */
    fun answer(requestJson: String?): String {
        val request = gson.fromJson(requestJson, RequestObject::class.java)
        val action = request.actionObject
        val result = when (request.receiveAction) {
            RequestType.SaleIntent -> action.saleObject!!.let {
                approve(request, it.amount, 0, PosTransactionType.SALE, it.externalPosData)
            }
            RequestType.SaleWithCashbackIntent -> action.saleWithCashbackObject!!.let {
                approve(request, it.amount, it.otherAmount ?: 0, PosTransactionType.SALE_WITH_CASHBACK, it.externalPosData)
            }
            RequestType.RefundIntent -> action.refundObject!!.let {
                if (held(it.transactionId)) approve(request, it.amount, 0, PosTransactionType.REFUND, it.externalPosData)
                else notHeld(request, it.transactionId)
            }
            RequestType.VoidIntent -> action.voidObject!!.transactionId.let { id ->
                if (held(id)) success(request, voidResponse = VoidResponse(id!!, "VOIDED", "00"))
                else notHeld(request, id)
            }
            RequestType.LastTransactionIntent -> lookup(request, approved.takeLast(1))
            RequestType.SearchTransaction -> search(request, action.transactionObject?.searchMap.orEmpty())
            RequestType.PrepareNextTransaction -> {
                prepared = action.backgroundPrepObject
                success(request)
            }
            RequestType.Unknown -> ResultObject(request.receiveAction, finalResultStatus = FinalResultStatus.CODE_ERROR,
                intentError = IntentError(IntentErrorCode.CODE_UNSUPPORTED, "Unknown request"))
        }
        return gson.toJson(result)
    }

    private fun approve(request: RequestObject, amount: Long, otherAmount: Long, type: PosTransactionType, posData: Map<String, Any?>?): ResultObject {
        val summary = PosTransactionSummary(
            amount = amount,
            otherAmount = otherAmount,
            currencyCode = PosCurrencyCode.ZAR,
            referenceId = UUID.randomUUID().toString(),
            transactionId = UUID.randomUUID().toString(),
            isApproved = true,
            transactionResult = "APPROVED",
            rrn = "%012d".format(approved.size + 1),
            transactionTime = Instant.now().toString(),
            transactionType = type,
            posData = posData?.mapValues { it.value.toString() }
        )
        approved.add(summary)
        return success(request, transaction = summary)
    }

    private fun held(transactionId: String?) = approved.any { it.transactionId == transactionId }

    private fun notHeld(request: RequestObject, transactionId: String?) = ResultObject(
        request.receiveAction, finalResultStatus = FinalResultStatus.CODE_ERROR,
        intentError = IntentError(IntentErrorCode.INVALID_TRANSACTION_ID, "No transaction $transactionId")
    )

    /** Up to TRANSACTION_RESULT_COUNT approved transactions, newest first, of TRANSACTION_AMOUNT if given. */
    private fun search(request: RequestObject, searchMap: Map<PosTransactionLookupParameters, Any?>): ResultObject {
        val count = (searchMap[PosTransactionLookupParameters.TRANSACTION_RESULT_COUNT] as Number).toInt()
        val amount = (searchMap[PosTransactionLookupParameters.TRANSACTION_AMOUNT] as Number?)?.toLong()
        return lookup(request, approved.filter { amount == null || it.amount == amount }.takeLast(count))
    }

    private fun lookup(request: RequestObject, found: List<PosTransactionSummary>) =
        success(request, posTransactionList = found.reversed().map {
            PosTransactionResult(
                id = it.transactionId,
                ref = it.referenceId,
                amount = it.amount.toInt(),
                transactionResult = it.transactionResult,
                transactionType = it.transactionType.name,
                approved = it.isApproved,
                createdDate = it.transactionTime,
                isVoidable = it.transactionType != PosTransactionType.REFUND,
                isRefundable = it.transactionType != PosTransactionType.REFUND
            )
        })

    private fun success(
        request: RequestObject,
        transaction: PosTransactionSummary? = null,
        voidResponse: VoidResponse? = null,
        posTransactionList: List<PosTransactionResult>? = null
    ) = ResultObject(request.receiveAction, transaction, voidResponse, posTransactionList, FinalResultStatus.CODE_SUCCESS)

    /** Its activity side: the result Intent (with RESULT_OK) for the payment intent it was started with. */
    fun handle(paymentIntent: Intent): Intent =
        Intent().putExtra(RESULTING_OBJECT_KEY, answer(paymentIntent.getStringExtra(RECEIVING_OBJECT_KEY)))

    /** Its service side, the binder that the payment app's service hands to a merchant app. */
    val service: CallabexService.Stub = object : CallabexService.Stub() {
        private fun reply(request: String) = mapOf(RESULTING_OBJECT_KEY to answer(request))

        override fun startSaleTransaction(callback: CallabexIntentCallback, request: String) =
            callback.alertSaleResponse(reply(request))

        override fun startSaleWithCashbackTransaction(callback: CallabexIntentCallback, request: String) =
            callback.alertSaleWithCashbackResponse(reply(request))

        override fun startRefundTransaction(callback: CallabexIntentCallback, request: String) =
            callback.alertRefundResponse(reply(request))

        override fun performVoid(callback: CallabexIntentCallback, request: String) =
            callback.alertVoidResponse(reply(request))

        override fun getLastTransaction(callback: CallabexIntentCallback, request: String) =
            callback.alertLastTransaction(reply(request))

        override fun searchTransaction(callback: CallabexIntentCallback, request: String) =
            callback.alertSearchTransactionResponse(reply(request))

        override fun prepareForNextTransaction(callback: CallabexIntentCallback, request: String) {
            answer(request)
        }
    }
}
