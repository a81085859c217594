/*
 * Builds and sends a card sale request. Sale.Builder collects optional settings into an
 * IntentConfig, and build() wraps them in a Sale. startTransaction then checks the amount, asks
 * SaleLauncher whether a request may be opened, and packs the amount and settings into a
 * RequestObject of type SaleIntent. That object goes out as JSON in one of two ways: over the
 * CallabexInterface binder with the inherited intentCallback, or as an extra on an Intent that
 * starts CommunicationActivity. The only error raised in this file reaches the caller through
 * SaleTransactionListener.alertError.
 */
package com.sysaza.intentApi.builder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.sysaza.intentApi.CommunicationActivity
import com.sysaza.intentApi.CallabexInterface
import com.sysaza.intentApi.callback.SaleTransactionListener
import com.sysaza.intentApi.consts.ConstKeys.RECEIVING_OBJECT_KEY
import com.sysaza.intentApi.launcher.SaleLauncher
import com.sysaza.intentApi.model.config.IntentConfig
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.error.IntentMessages
import com.sysaza.intentApi.model.request.RequestObject
import com.sysaza.intentApi.model.request.RequestType
import com.sysaza.intentApi.parser.prepareIntentError
import com.sysaza.intentApi.validator.isValidAmount

class Sale(builders: Builder) : BaseBuilder() {
    private val builders: Builder = builders

    class Builder(context: Context, listener: SaleTransactionListener) {
        private val context: Context
        private val listener: SaleTransactionListener
        /**
         * Starts as an empty IntentConfig from init, and each setter writes straight into it.
         * Setters may therefore be called in any order, and a later call for the same field
         * overwrites an earlier one.
         */
        private var intentConfig: IntentConfig
        fun setExternalPosData(externalPosData: Map<String, Any>?) {
            intentConfig.externalPosData = externalPosData
        }

        fun disableReceiptingOnOutcome(status: Boolean) {
            intentConfig.disableReceiptingOnOutcome = status
        }

        fun setMerchantActivationPin(pin: String) {
            intentConfig.merchantActivationPin = pin
        }

        fun setTipAmount(amount: Long) {
            intentConfig.tipAmount = amount
        }

        /**
         * The new Builder receives the same IntentConfig object, not a copy. Setter calls made on
         * this builder after build() still change what the built Sale sends.
         */
        fun build(): Sale {
            val configAbleBuilder = Builder(context, listener)
            configAbleBuilder.setConfig(intentConfig)
            return Sale(configAbleBuilder)
        }

        private fun setConfig(intentConfig: IntentConfig) {
            this.intentConfig = intentConfig
        }

        internal val config: IntentConfig
            internal get() = intentConfig

        internal fun getContext(): Context {
            return context
        }

        internal val currentListener: SaleTransactionListener
            internal get() = listener

        init {
            this.context = context
            this.listener = listener
            intentConfig = IntentConfig()
        }
    }

    fun startTransaction(amount: Long) {
        Log.d(TAG, "startTransaction")
        val currentConfiguration = builders.config
        // This check runs first, against the maxTransactionAmount held in the config. A rejected
        // amount is reported as INVALID_AMOUNT, and no launcher, binder or activity is touched.
        if (!isValidAmount(amount, currentConfiguration.maxTransactionAmount)) {
            builders.currentListener
                    .alertError(prepareIntentError(IntentErrorCode.INVALID_AMOUNT, IntentMessages.INPUT_INVALID_AMOUNT.description))
            return
        }

        val launcher: SaleLauncher = SaleLauncher.getInstance(builders.currentListener)
        // When the launcher refuses, the method ends without building a request, and this method
        // reports nothing further.
        if (launcher.preOpenValidation(builders.getContext(), builders.currentListener)) {
            val actionObject: RequestObject.ActionObject = RequestObject.ActionObject()
            val saleObject: RequestObject.ActionObject.SaleObject = RequestObject.ActionObject.SaleObject()
            saleObject.amount = amount
            saleObject.externalPosData = currentConfiguration.externalPosData
            saleObject.merchantActivationPin = currentConfiguration.merchantActivationPin
            saleObject.disableReceiptingOnOutcome = currentConfiguration.disableReceiptingOnOutcome
            // Copied into a local so the null-and-positive check can be made on the config's
            // nullable field. Only a positive tip is sent: setTipAmount(150) makes the sale carry
            // 150, while 0, a negative value or no call at all leaves saleObject.tipAmount as
            // SaleObject created it.
            val tipAmount: Long? = currentConfiguration.tipAmount
            if (tipAmount != null && tipAmount > 0L) {
                saleObject.tipAmount = currentConfiguration.tipAmount
            }
            actionObject.saleObject = saleObject
            val receiveObject: RequestObject = RequestObject(actionObject, RequestType.SaleIntent)
            // A present binder takes priority; otherwise the same request is delivered by starting
            // CommunicationActivity. The second getBinder() uses a safe call, so if it returns
            // null by then, the request is not sent at all.
            if (CallabexInterface.getBinder() !== null) {
                Log.d(TAG, "Have binder")
                this.context = builders.getContext()
                CallabexInterface.getBinder()?.startSaleTransaction(intentCallback, Gson().toJson(receiveObject))
            } else {
                Log.d(TAG, "No binder, start CommunicationActivity")
                builders.getContext().startActivity(prepareSaleIntent(builders.getContext(), receiveObject))
            }
        }
    }

    /**
     * Wraps the request as a single JSON string under RECEIVING_OBJECT_KEY, the same serialization
     * the binder path sends. NEW_DOCUMENT opens CommunicationActivity as its own document task.
     */
    private fun prepareSaleIntent(context: Context, receiveObject: RequestObject): Intent {
        val i = Intent(context, CommunicationActivity::class.java)
        i.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        val bundle = Bundle()
        bundle.putString(RECEIVING_OBJECT_KEY, Gson().toJson(receiveObject))
        i.putExtras(bundle)
        return i
    }

    companion object {
        /**
         * All three builders share this tag, so their logs all appear under IntentBuilder.
         */
        private const val TAG = "IntentBuilder"
    }

}
