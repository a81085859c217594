package com.sysaza.intentApi.builder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.gson.Gson
import com.sysaza.intentApi.CommunicationActivity
import com.sysaza.intentApi.CallabexInterface
import com.sysaza.intentApi.consts.ConstKeys.RECEIVING_OBJECT_KEY
import com.sysaza.intentApi.model.config.IntentConfig
import com.sysaza.intentApi.model.request.RequestObject
import com.sysaza.intentApi.model.request.RequestType
import com.sysaza.intentApi.model.transactionSummary.PosTransactionType

/**
 * Builds a PrepareNextTransaction request from an IntentConfig holding only the merchant
 * activation pin.
 */
class PrepareNextTransaction(private val builders: Builder): BaseBuilder() {
    class Builder(internal val context: Context) {
        internal lateinit var config: IntentConfig
            private set

        fun setMerchantActivationPin(pin: String) {
            this.config.merchantActivationPin = pin
        }

        fun build(): PrepareNextTransaction {
            // The new Builder gets the same IntentConfig reference, not a copy. Setting the pin
            // after build() therefore still changes the built object.
            return PrepareNextTransaction(Builder(context).apply {
                this.config = this@Builder.config
            })
        }

        init {
            // Runs before any setter, so config is always initialised before
            // setMerchantActivationPin touches it.
            this.config = IntentConfig()
        }
    }

    /**
     * Sends a background preparation request for the given transaction type, over the binder when
     * one is connected, else through CommunicationActivity.
     */
    fun startProcess(transactionType: PosTransactionType) {
        Log.d(TAG, "startProcess")

        // Prepare activity object
        val receiveObject = RequestObject(
            RequestObject.ActionObject().also {
                it.backgroundPrepObject = RequestObject.ActionObject.BackgroundPrepObject().apply {
                    merchantActivationPin = this@PrepareNextTransaction.builders.config.merchantActivationPin
                    this.transactionType = transactionType
                }
            },
            RequestType.PrepareNextTransaction
        )

        // If have binder, send request to Callabex App directly
        if (CallabexInterface.binder !== null) {
            Log.d(TAG, "Have binder")

            // Must be set before the binder call, because the callback's parsers run on this
            // context's main thread.
            this.context = builders.context
            CallabexInterface.binder?.prepareForNextTransaction(intentCallback, Gson().toJson(receiveObject))
        } else {
            Log.d(TAG, "No binder, start CommunicationActivity")
            builders.context.startActivity(prepareIntent(builders.context, receiveObject))
        }
    }

    /**
     * Prepare intent
     */
    private fun prepareIntent(context: Context, receiveObject: RequestObject): Intent {
        return Intent(context, CommunicationActivity::class.java).apply {
            // NEW_TASK is required because the caller's context may not be an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            putExtras(Bundle().apply {
                putString(RECEIVING_OBJECT_KEY, Gson().toJson(receiveObject))
            })
        }
    }
}
