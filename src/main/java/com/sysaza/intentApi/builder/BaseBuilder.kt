/*
 * Receives results from the payment app over a binder callback and routes each one to the listener
 * of the matching launcher. Each method of the intentCallback stub reads the JSON string under
 * RESULTING_OBJECT_KEY, decodes it with Gson into a ResultObject and passes it to the parser for
 * its request kind. Every parser moves to the main thread of context. It then reports either the
 * success payload or an IntentError to a listener held on SaleLauncher, RefundLauncher,
 * TransactionLauncher, VoidLauncher or SaleWithCashbackLauncher. Subclasses must assign context
 * before they pass intentCallback to the binder, because the parsers need it to find the main
 * looper.
 */
package com.sysaza.intentApi.builder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.gson.Gson
import com.sysaza.intentApi.consts.ConstKeys.RESULTING_OBJECT_KEY
import com.sysaza.intentApi.launcher.RefundLauncher
import com.sysaza.intentApi.launcher.SaleLauncher
import com.sysaza.intentApi.launcher.SaleWithCashbackLauncher
import com.sysaza.intentApi.launcher.TransactionLauncher
import com.sysaza.intentApi.launcher.VoidLauncher
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.error.IntentMessages
import com.sysaza.intentApi.model.result.FinalResultStatus
import com.sysaza.intentApi.model.result.ResultObject
import com.sysaza.intentApi.model.transactionSummary.PosTransactionSummary
import com.sysaza.intentApi.model.void_.VoidResponse
import com.sysaza.intentApi.parser.prepareIntentError
import com.sysaza.paymentapp.CallabexIntentCallback

/**
 * Top-level, so builders in this package, such as Refund and PrepareNextTransaction, log under
 * this same tag without importing it.
 */
const val TAG = "IntentBuilder"

/***
 * Base builder class
 */
open class BaseBuilder {

    /**
     * There is one stub per builder instance, and it is passed to the binder with each request.
     * Its methods may be called on a binder thread rather than the main thread, which is why every
     * parser goes through runOnUiThread.
     */
    protected val intentCallback = object : CallabexIntentCallback.Stub() {
        override fun alertSaleResponse(response: MutableMap<String, String>?) {
            // The raw JSON is logged before decoding, so a payload Gson cannot map still appears
            // in the log.
            Log.i(TAG, "CallabexIntentCallback::alertSaleResponse: ${response?.get(RESULTING_OBJECT_KEY)}")
            // A null map or a missing key gives a null string, which Gson decodes to null; the
            // parser then reports NO_DATA_RECEIVED_FROM_PAYMENT_APP instead of a result.
            val result = Gson().fromJson(response?.get(RESULTING_OBJECT_KEY), ResultObject::class.java)

            parseSaleResponse(result)
        }

        override fun alertRefundResponse(response: MutableMap<String, String>?) {
            Log.i(TAG, "CallabexIntentCallback::alertRefundResponse: ${response?.get(RESULTING_OBJECT_KEY)}")
            val result = Gson().fromJson(response?.get(RESULTING_OBJECT_KEY), ResultObject::class.java)

            parseRefundResponse(result)
        }

        override fun alertLastTransaction(response: MutableMap<String, String>?) {
            Log.i(TAG, "CallabexIntentCallback::alertLastTransaction: ${response?.get(RESULTING_OBJECT_KEY)}")
            val result = Gson().fromJson(response?.get(RESULTING_OBJECT_KEY), ResultObject::class.java)

            // Last-transaction and search results share one parser, so both reach the same
            // posTransactionListener method.
            parseTransactionLookupResponse(result)
        }

        override fun alertSearchTransactionResponse(response: MutableMap<String, String>?) {
            Log.i(TAG, "CallabexIntentCallback::alertSearchTransactionResponse: ${response?.get(RESULTING_OBJECT_KEY)}")
            val result = Gson().fromJson(response?.get(RESULTING_OBJECT_KEY), ResultObject::class.java)

            parseTransactionLookupResponse(result)
        }

        override fun alertVoidResponse(response: MutableMap<String, String>?) {
            Log.i(TAG, "CallabexIntentCallback::alertVoidResponse: ${response?.get(RESULTING_OBJECT_KEY)}")
            val result = Gson().fromJson(response?.get(RESULTING_OBJECT_KEY), ResultObject::class.java)

            parseVoidResponse(result)
        }

        override fun alertSaleWithCashbackResponse(response: MutableMap<String, String>?) {
            Log.i(TAG, "CallabexIntentCallback::alertSaleWithCashbackResponse: ${response?.get(RESULTING_OBJECT_KEY)}")
            val result = Gson().fromJson(response?.get(RESULTING_OBJECT_KEY), ResultObject::class.java)

            parseSaleWithCashbackResponse(result)
        }
    }

    /**
     * Context for the view element of callback
     */
    protected var context: Context? = null

    /**
     * Runs action on the main thread of context: at once when called there, else posted to it, as
     * Activity.runOnUiThread does, but for any context.
     */
    private fun runOnUiThread(action: () -> Unit) {
        // Read when each result arrives, so the context assigned by the latest request on this
        // instance decides which main looper is used.
        val mainLooper = context!!.mainLooper
        // On the main thread the action runs synchronously inside the callback; from any other
        // thread it is queued and runs after the messages already waiting on the main looper.
        if (Looper.myLooper() == mainLooper) action() else Handler(mainLooper).post(action)
    }

    /**
     * Parse Sale response
     *
     * @param result Data recevied from result content
     */
    private fun parseSaleResponse(result: ResultObject?) {
        // The listener is read from SaleLauncher inside the posted action, so the listener that
        // field holds when the action runs is the one notified.
        runOnUiThread {
            // context must be set before the binder request is sent; a null context throws.
            if (result == null) {
                // A null result means the JSON was absent or decoded to nothing; it gets a
                // NO_DATA_RECEIVED_FROM_PAYMENT_APP error with the not-found description.
                SaleLauncher.saleTransactionListener.alertError(prepareIntentError(IntentErrorCode.NO_DATA_RECEIVED_FROM_PAYMENT_APP, IntentMessages.PAYMENT_APP_DATA_NOT_FOUND.description))
            } else {
                // Any status but CODE_SUCCESS is an error. One without an intentError is reported
                // as a CODE_ERROR of unknown cause.
                when (result.finalResultStatus) {
                    // On success only the transaction field is used, cast to
                    // PosTransactionSummary; posTransactionList and voidResponse are ignored here.
                    FinalResultStatus.CODE_SUCCESS -> SaleLauncher.saleTransactionListener.alertSaleTransactionResponse(result.transaction as PosTransactionSummary)
                    else -> SaleLauncher.saleTransactionListener.alertError(result.intentError ?: prepareIntentError(errorDescription = IntentMessages.UN_KNOWN))
                }
            }
        }
    }

    /**
     * Parse refund response
     *
     * @param result Data recevied from result content
     */
    private fun parseRefundResponse(result: ResultObject?) {
        // Same shape as the sale parser, but it reports to RefundLauncher's listener.
        runOnUiThread {
            if (result == null) {
                RefundLauncher.refundTransactionListener.alertError(prepareIntentError(IntentErrorCode.NO_DATA_RECEIVED_FROM_PAYMENT_APP, IntentMessages.PAYMENT_APP_DATA_NOT_FOUND.description))
            } else {
                when (result.finalResultStatus) {
                    // For example, a CODE_SUCCESS result reaches alertRefundTransactionResponse
                    // with its transaction. Any other status with a null intentError reaches
                    // alertError with a new error built from IntentMessages.UN_KNOWN.
                    FinalResultStatus.CODE_SUCCESS -> RefundLauncher.refundTransactionListener.alertRefundTransactionResponse(result.transaction as PosTransactionSummary)
                    else -> RefundLauncher.refundTransactionListener.alertError(result.intentError ?: prepareIntentError(errorDescription = IntentMessages.UN_KNOWN))
                }
            }
        }
    }

    /**
     * Parse transaction request response
     *
     * @param result Data recevied from result content
     */
    private fun parseTransactionLookupResponse(result: ResultObject?) {
        // Serves both alertLastTransaction and alertSearchTransactionResponse, so the listener
        // cannot tell from the call which request produced the list.
        runOnUiThread {
            if (result == null) {
                TransactionLauncher.posTransactionListener.alertError(prepareIntentError(IntentErrorCode.NO_DATA_RECEIVED_FROM_PAYMENT_APP, IntentMessages.PAYMENT_APP_DATA_NOT_FOUND.description))
            } else {
                when (result.finalResultStatus) {
                    // Success passes posTransactionList as it stands, without a cast, unlike the
                    // sale, refund and cashback parsers.
                    FinalResultStatus.CODE_SUCCESS -> TransactionLauncher.posTransactionListener.alertTransactionLookupResponse(result.posTransactionList)
                    else -> TransactionLauncher.posTransactionListener.alertError(result.intentError ?: prepareIntentError(errorDescription = IntentMessages.UN_KNOWN))
                }
            }
        }
    }

    /**
     * Parse transaction cancellation response
     *
     * @param result Data recevied from result content
     */
    private fun parseVoidResponse(result: ResultObject?) {
        // Void results carry their payload in voidResponse rather than in transaction.
        runOnUiThread {
            if (result == null) {
                VoidLauncher.voidListener.alertError(prepareIntentError(IntentErrorCode.NO_DATA_RECEIVED_FROM_PAYMENT_APP, IntentMessages.PAYMENT_APP_DATA_NOT_FOUND.description))
            } else {
                when (result.finalResultStatus) {
                    // The payload is cast to VoidResponse before it reaches alertVoidResponse.
                    FinalResultStatus.CODE_SUCCESS -> VoidLauncher.voidListener.alertVoidResponse(result.voidResponse as VoidResponse)
                    else -> VoidLauncher.voidListener.alertError(result.intentError ?: prepareIntentError(errorDescription = IntentMessages.UN_KNOWN))
                }
            }
        }
    }

    /**
     * Parse sale with cashback response
     *
     * @param result Data recevied from result content
     */
    private fun parseSaleWithCashbackResponse(result: ResultObject?) {
        // Reports to SaleWithCashbackLauncher's listener, with the payload taken from transaction
        // as for a plain sale.
        runOnUiThread {
            if (result == null) {
                SaleWithCashbackLauncher.saleWithCashbackTransactionListener.alertError(prepareIntentError(IntentErrorCode.NO_DATA_RECEIVED_FROM_PAYMENT_APP, IntentMessages.PAYMENT_APP_DATA_NOT_FOUND.description))
            } else {
                when (result.finalResultStatus) {
                    FinalResultStatus.CODE_SUCCESS -> SaleWithCashbackLauncher.saleWithCashbackTransactionListener.alertSaleWithCashbackTransactionResponse(result.transaction as PosTransactionSummary)
                    else -> SaleWithCashbackLauncher.saleWithCashbackTransactionListener.alertError(result.intentError ?: prepareIntentError(errorDescription = IntentMessages.UN_KNOWN))
                }
            }
        }
    }

}
