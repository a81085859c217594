/*
 * Requests transaction history, either the most recent transaction or a search over transactions.
 * TransactionLookup.Builder holds only a merchant activation PIN in its IntentConfig, and build()
 * returns a TransactionLookup that shares that config. lastTransaction and searchTransaction both
 * first pass TransactionLauncher's pre-open check. Each then wraps a TransactionObject in a
 * RequestObject typed LastTransactionIntent or SearchTransaction. The JSON form of that request
 * goes to the CallabexInterface binder with the inherited intentCallback when a binder is present;
 * otherwise it rides in an Intent that starts CommunicationActivity.
 */
package com.sysaza.intentApi.builder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.sysaza.intentApi.CommunicationActivity
import com.sysaza.intentApi.CallabexInterface
import com.sysaza.intentApi.callback.TransactionListener
import com.sysaza.intentApi.consts.ConstKeys.RECEIVING_OBJECT_KEY
import com.sysaza.intentApi.launcher.TransactionLauncher
import com.sysaza.intentApi.model.config.IntentConfig
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.error.IntentMessages
import com.sysaza.intentApi.model.request.RequestObject
import com.sysaza.intentApi.model.request.RequestType
import com.sysaza.intentApi.model.transactionHistory.PosTransactionLookupParameters
import com.sysaza.intentApi.parser.prepareIntentError

class TransactionLookup(builders: Builder) : BaseBuilder() {
    private val builders: Builder = builders

    class Builder(context: Context, listener: TransactionListener) {
        private val context: Context
        private val listener: TransactionListener
        /**
         * Starts as a fresh IntentConfig. setMerchantActivationPin is this builder's only setter,
         * and the PIN is the only config field either request reads.
         */
        private var intentConfig: IntentConfig
        /**
         * The config object is shared with the new Builder, not copied, so setting a PIN after
         * build() still changes the PIN the lookup sends.
         */
        fun build(): TransactionLookup {
            val configAbleBuilder = Builder(context, listener)
            configAbleBuilder.setConfig(intentConfig)
            return TransactionLookup(configAbleBuilder)
        }

        private fun setConfig(intentConfig: IntentConfig) {
            this.intentConfig = intentConfig
        }

        fun setMerchantActivationPin(pin: String) {
            intentConfig.merchantActivationPin = pin
        }

        internal val config: IntentConfig
            internal get() = intentConfig

        internal fun getContext(): Context {
            return context
        }

        internal val currentListener: TransactionListener
            internal get() = listener

        init {
            this.context = context
            this.listener = listener
            intentConfig = IntentConfig()
        }
    }

    /**
     * No amount or parameter checks apply here. After the launcher's pre-open check, the request
     * carries only the PIN from the config.
     */
    fun lastTransaction() {
        Log.d(TAG, "lastTransaction")
        val launcher: TransactionLauncher = TransactionLauncher.getInstance(builders.currentListener)
        // preOpenValidation is handed the listener, and this method adds no report of its own when
        // the check returns false.
        if (launcher.preOpenValidation(builders.getContext(), builders.currentListener)) {
            val currentConfiguration = builders.config
            val actionObject: RequestObject.ActionObject = RequestObject.ActionObject()
            val transactionObject: RequestObject.ActionObject.TransactionObject = RequestObject.ActionObject.TransactionObject()
            transactionObject.merchantActivationPin = currentConfiguration.merchantActivationPin
            actionObject.transactionObject = transactionObject
            val receiveObject: RequestObject = RequestObject(actionObject, RequestType.LastTransactionIntent)
            // The binder path stores the builder's context on the inherited context field before
            // passing intentCallback, matching the order used by the sale builders.
            if (CallabexInterface.getBinder() !== null) {
                Log.d(TAG, "Have binder")
                this.context = builders.getContext()
                CallabexInterface.getBinder()?.getLastTransaction(intentCallback, Gson().toJson(receiveObject))
            } else {
                Log.d(TAG, "No binder, start CommunicationActivity")
                builders.getContext().startActivity(prepareLastTransaction(builders.getContext(), receiveObject))
            }
        }
    }

    /**
     * Validation runs in two stages: preOpenValidation first, then validateSearchParams on the
     * map. Only a failure in the second stage is reported from here, as CODE_ERROR with the
     * INPUT_INVALID message.
     */
    fun searchTransaction(searchMap: Map<PosTransactionLookupParameters, Any?>) {
        Log.d(TAG, "searchTransaction")
        val launcher: TransactionLauncher = TransactionLauncher.getInstance(builders.currentListener)
        if (launcher.preOpenValidation(builders.getContext(), builders.currentListener)) {
            if (launcher.validateSearchParams(builders.currentListener, searchMap)) {
                val currentConfiguration = builders.config
                val actionObject: RequestObject.ActionObject = RequestObject.ActionObject()
                val transactionObject: RequestObject.ActionObject.TransactionObject = RequestObject.ActionObject.TransactionObject()
                // The map is stored as given, keyed by PosTransactionLookupParameters with values
                // that may be null. Gson serializes it together with the PIN.
                transactionObject.searchMap = searchMap
                transactionObject.merchantActivationPin = currentConfiguration.merchantActivationPin
                actionObject.transactionObject = transactionObject
                val receiveObject: RequestObject = RequestObject(actionObject, RequestType.SearchTransaction)
                // As in lastTransaction, a present binder is preferred. The repeated getBinder()
                // call is null-safe, so nothing is sent if the binder disappeared between the two
                // lookups.
                if (CallabexInterface.getBinder() !== null) {
                    Log.d(TAG, "Have binder")
                    this.context = builders.getContext()
                    CallabexInterface.getBinder()?.searchTransaction(intentCallback, Gson().toJson(receiveObject))
                } else {
                    Log.d(TAG, "No binder, start CommunicationActivity")
                    builders.getContext().startActivity(prepareSearchTransaction(builders.getContext(), receiveObject))
                }
            } else {
                builders.currentListener.alertError(prepareIntentError(IntentErrorCode.CODE_ERROR, IntentMessages.INPUT_INVALID.description))
            }
        }
    }

    /**
     * As with the sale intents, NEW_TASK lets this start from a context that is not an Activity.
     */
    private fun prepareLastTransaction(context: Context, receiveObject: RequestObject): Intent {
        val i = Intent(context, CommunicationActivity::class.java)
        i.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        val bundle = Bundle()
        bundle.putString(RECEIVING_OBJECT_KEY, Gson().toJson(receiveObject))
        i.putExtras(bundle)
        return i
    }

    /**
     * Builds the same Intent shape as prepareLastTransaction; the two differ only in the
     * RequestType inside the JSON they carry.
     */
    private fun prepareSearchTransaction(context: Context, receiveObject: RequestObject): Intent {
        val i = Intent(context, CommunicationActivity::class.java)
        i.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        val bundle = Bundle()
        bundle.putString(RECEIVING_OBJECT_KEY, Gson().toJson(receiveObject))
        i.putExtras(bundle)
        return i
    }

    /**
     * Uses the same tag as the sale builders, so lookup logs appear alongside the sale logs.
     */
    companion object {
        private const val TAG = "IntentBuilder"
    }

}
