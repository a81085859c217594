package com.sysaza.intentApi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.gson.Gson
import com.sysaza.intentApi.builder.BaseBuilder
import com.sysaza.intentApi.consts.ConstKeys.RECEIVING_OBJECT_KEY
import com.sysaza.intentApi.consts.ConstKeys.RESULTING_OBJECT_KEY
import com.sysaza.intentApi.model.request.RequestObject
import com.sysaza.intentApi.model.request.RequestType
import com.sysaza.intent_api.BuildConfig

/**
 * Carries a request to the payment app when no service binder was handed in. It starts the payment
 * app for a result with the request JSON under RECEIVING_OBJECT_KEY, and hands the JSON that comes
 * back under RESULTING_OBJECT_KEY to the builders' callback, as the binder would.
 */
class CommunicationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "Start payment app")
        // The request JSON is passed on unchanged; onActivityResult reads it again from this
        // activity's own intent.
        startActivityForResult(
            Intent(BuildConfig.PaymentAppAction).putExtra(RECEIVING_OBJECT_KEY, intent.getStringExtra(RECEIVING_OBJECT_KEY)),
            PAYMENT_APP_REQUEST
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No data (the user cancelled) leaves the map empty, which the parsers report as
        // NO_DATA_RECEIVED_FROM_PAYMENT_APP.
        val response = HashMap<String, String>()
        data?.getStringExtra(RESULTING_OBJECT_KEY)?.let { response[RESULTING_OBJECT_KEY] = it }
        // The callback is chosen by the request's receiveAction, not by requestCode or resultCode,
        // so a cancelled result still reaches the matching alert.
        val request = Gson().fromJson(intent.getStringExtra(RECEIVING_OBJECT_KEY), RequestObject::class.java)
        ResultRelay().relay(request.receiveAction, response)
        // Finishes only after the callback, so the listener already has its answer.
        finish()
    }

    /**
     * Reaches BaseBuilder's callback, with this activity as the context its parsers run on.
     */
    private inner class ResultRelay : BaseBuilder() {
        fun relay(receiveAction: RequestType, response: MutableMap<String, String>) {
            // Must be set before any alert, because the parsers run on this context.
            context = this@CommunicationActivity
            // PrepareNextTransaction and Unknown have no alert here, so their answers are only
            // logged.
            when (receiveAction) {
                RequestType.SaleIntent -> intentCallback.alertSaleResponse(response)
                RequestType.SaleWithCashbackIntent -> intentCallback.alertSaleWithCashbackResponse(response)
                RequestType.RefundIntent -> intentCallback.alertRefundResponse(response)
                RequestType.VoidIntent -> intentCallback.alertVoidResponse(response)
                RequestType.LastTransactionIntent -> intentCallback.alertLastTransaction(response)
                RequestType.SearchTransaction -> intentCallback.alertSearchTransactionResponse(response)
                else -> Log.d(TAG, "No listener for $receiveAction")
            }
        }
    }

    companion object {
        private const val TAG = "CommunicationActivity"
        /**
         * Only one request is started from here, and onActivityResult does not check this code.
         */
        private const val PAYMENT_APP_REQUEST = 1
    }
}
