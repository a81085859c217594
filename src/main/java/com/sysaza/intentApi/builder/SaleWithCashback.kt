/*
 * Builds and sends a sale that also pays out cash. Its Builder gathers external POS data, the
 * receipting flag and the merchant activation PIN into an IntentConfig.
 * startSaleWithCashbackTransaction validates the purchase amount, passes
 * SaleWithCashbackLauncher's pre-open check, and builds a RequestObject of type
 * SaleWithCashbackIntent carrying both amounts. The request travels as JSON, through the
 * CallabexInterface binder when one exists or otherwise inside an Intent for
 * CommunicationActivity. An invalid amount is reported through the listener's alertError.
 */
package com.sysaza.intentApi.builder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.sysaza.intentApi.CommunicationActivity
import com.sysaza.intentApi.CallabexInterface
import com.sysaza.intentApi.callback.SaleWithCashbackTransactionListener
import com.sysaza.intentApi.consts.ConstKeys.RECEIVING_OBJECT_KEY
import com.sysaza.intentApi.launcher.SaleWithCashbackLauncher
import com.sysaza.intentApi.model.config.IntentConfig
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.error.IntentMessages
import com.sysaza.intentApi.model.request.RequestObject
import com.sysaza.intentApi.model.request.RequestType
import com.sysaza.intentApi.parser.prepareIntentError
import com.sysaza.intentApi.validator.isValidAmount

class SaleWithCashback(builders: Builder) : BaseBuilder() {
    private val builders: Builder = builders

    class Builder(context: Context, listener: SaleWithCashbackTransactionListener) {
        private val context: Context
        private val listener: SaleWithCashbackTransactionListener
        /**
         * Created empty in init and changed in place by the three setters. Unlike the plain sale
         * builder, there is no tip setter, and this request never sets a tip.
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

        /**
         * Hands the same IntentConfig instance to a fresh Builder, so the built object and this
         * builder share one config. Setter calls made here later still affect what is sent.
         */
        fun build(): SaleWithCashback {
            val configAbleBuilder = Builder(context, listener)
            configAbleBuilder.setConfig(intentConfig)
            return SaleWithCashback(configAbleBuilder)
        }

        private fun setConfig(intentConfig: IntentConfig) {
            this.intentConfig = intentConfig
        }

        internal val config: IntentConfig
            internal get() = intentConfig

        internal fun getContext(): Context {
            return context
        }

        internal val currentListener: SaleWithCashbackTransactionListener
            internal get() = listener

        init {
            this.context = context
            this.listener = listener
            intentConfig = IntentConfig()
        }
    }

    fun startSaleWithCashbackTransaction(amount: Long, cashbackAmount: Long) {
        Log.d(TAG, "startSaleWithCashbackTransaction")
        val currentConfiguration = builders.config
        // Only amount goes through isValidAmount, against the config's maxTransactionAmount;
        // cashbackAmount is not part of this check. On failure the listener gets INVALID_AMOUNT,
        // and the method returns before any launcher is obtained.
        if (!isValidAmount(amount, currentConfiguration.maxTransactionAmount)) {
            builders.currentListener
                    .alertError(prepareIntentError(IntentErrorCode.INVALID_AMOUNT, IntentMessages.INPUT_INVALID_AMOUNT.description))
            return
        }

        // getInstance receives the listener before preOpenValidation runs. A refusal ends the
        // method with no request built and nothing reported from here.
        val launcher: SaleWithCashbackLauncher = SaleWithCashbackLauncher.getInstance(builders.currentListener)
        if (launcher.preOpenValidation(builders.getContext(), builders.currentListener)) {
            val actionObject: RequestObject.ActionObject = RequestObject.ActionObject()
            val saleWithCashbackObject: RequestObject.ActionObject.SaleWithCashbackObject = RequestObject.ActionObject.SaleWithCashbackObject()
            saleWithCashbackObject.amount = amount
            saleWithCashbackObject.externalPosData = currentConfiguration.externalPosData
            saleWithCashbackObject.merchantActivationPin = currentConfiguration.merchantActivationPin
            saleWithCashbackObject.disableReceiptingOnOutcome = currentConfiguration.disableReceiptingOnOutcome
            // The cashback goes into otherAmount while amount keeps the purchase value. For
            // example, startSaleWithCashbackTransaction(2000, 500) sends amount 2000 and
            // otherAmount 500.
            saleWithCashbackObject.otherAmount = cashbackAmount
            actionObject.saleWithCashbackObject = saleWithCashbackObject
            val receiveObject: RequestObject = RequestObject(actionObject, RequestType.SaleWithCashbackIntent)

            // The binder route and the activity route carry identical JSON. The binder is looked
            // up twice, and the second lookup's safe call skips sending if the binder has become
            // null.
            if (CallabexInterface.getBinder() !== null) {
                Log.d(TAG, "Have binder")
                this.context = builders.getContext()
                CallabexInterface.getBinder()?.startSaleWithCashbackTransaction(intentCallback, Gson().toJson(receiveObject))
            } else {
                Log.d(TAG, "No binder, start CommunicationActivity")
                builders.getContext().startActivity(prepareSaleIntent(builders.getContext(), receiveObject))
            }
        }
    }

    /**
     * Carries the request as a single JSON extra under RECEIVING_OBJECT_KEY. NEW_DOCUMENT makes
     * CommunicationActivity start as a separate document task.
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
        private const val TAG = "IntentBuilder"
    }

}
