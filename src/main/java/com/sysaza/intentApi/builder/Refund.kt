/*
 * Sends a refund request to the payment app after checking its inputs. refundTransaction checks
 * the amount, then the transaction ID, then RefundLauncher's pre-open validation, and reports the
 * first two kinds of failure straight to the builder's listener. If all checks pass, it builds a
 * RefundIntent RequestObject from the arguments and the builder's IntentConfig. It then sends that
 * object as JSON over CallabexInterface.binder with the inherited intentCallback, or starts
 * CommunicationActivity with the JSON in an extra when no binder is set. Binder results come back
 * through BaseBuilder's refund parser to RefundLauncher's listener.
 */
package com.sysaza.intentApi.builder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.gson.Gson
import com.sysaza.intentApi.CommunicationActivity
import com.sysaza.intentApi.CallabexInterface
import com.sysaza.intentApi.callback.RefundTransactionListener
import com.sysaza.intentApi.consts.ConstKeys.RECEIVING_OBJECT_KEY
import com.sysaza.intentApi.launcher.RefundLauncher
import com.sysaza.intentApi.model.config.IntentConfig
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.error.IntentMessages
import com.sysaza.intentApi.model.request.RequestObject
import com.sysaza.intentApi.model.request.RequestType
import com.sysaza.intentApi.parser.prepareIntentError
import com.sysaza.intentApi.validator.isValidAmount
import com.sysaza.intentApi.validator.isValidTransactionId

/**
 * Holds the Builder made by build(), whose context, listener and config are read on every
 * refundTransaction call.
 */
class Refund(private val builders: Builder): BaseBuilder() {
    /**
     * context and currentListener are fixed at construction; only config can change, through the
     * setters below.
     */
    class Builder(internal val context: Context,
                  internal val currentListener: RefundTransactionListener) {
        /**
         * Assigned in init, so it is set before any setter can run; the private setter lets only
         * Builder code replace the object.
         */
        internal lateinit var config: IntentConfig
            private set

        fun setMerchantActivationPin(pin: String) {
            this.config.merchantActivationPin = pin
        }

        fun setExternalPosData(externalPosData: Map<String, String>?) {
            this.config.externalPosData = externalPosData
        }

        fun disableReceiptingOnOutcome(status: Boolean) {
            this.config.disableReceiptingOnOutcome = status
        }

        /**
         * The new Builder starts with its own IntentConfig from init, which apply then replaces
         * with this builder's object. Both builders therefore share one config, so setter calls
         * made after build() still change what the built Refund sends.
         */
        fun build(): Refund {
            return Refund(Builder(context, currentListener).apply {
                this.config = this@Builder.config
            })
        }

        init {
            this.config = IntentConfig()
        }
    }

    /**
     * Checks run in the order amount, transaction ID, launcher validation; only the first failure
     * is reported, and nothing is sent unless all three pass.
     */
    fun refundTransaction(amount: Long, transactionId: String) {
        Log.d(TAG, "refundTransaction")

        // Read once at call time, so settings changed on the builder before this call are included
        // in the request.
        val currentConfiguration = this.builders.config

        // Validate input is valid amount
        if (isValidAmount(amount)) {

            // Validate input is valid transaction ID
            if (isValidTransactionId(transactionId)) {

                // Call launcher to validate before opening
                if (RefundLauncher.getInstance(builders.currentListener).preOpenValidation(builders.context, builders.currentListener)) {

                    // Prepare activity object
                    val receiveObject = RequestObject(
                        RequestObject.ActionObject().also {
                            // Fields come from the call arguments and the shared config;
                            // externalPosData may be null, since setExternalPosData accepts null.
                            it.refundObject = RequestObject.ActionObject.RefundObject().apply {
                                this.amount = amount
                                externalPosData = currentConfiguration.externalPosData
                                this.transactionId = transactionId
                                disableReceiptingOnOutcome = currentConfiguration.disableReceiptingOnOutcome
                                merchantActivationPin = currentConfiguration.merchantActivationPin
                            }
                        },
                        RequestType.RefundIntent
                    )

                    // If have binder, send request to Callabex App directly
                    if (CallabexInterface.binder !== null) {
                        Log.d(TAG, "Have binder")

                        // Must be set before the binder call, because the callback's parsers run on
                        // this context's main thread.
                        this.context = builders.context
                        // The request goes out as a JSON string, and the result arrives later on
                        // intentCallback, not as a return value.
                        CallabexInterface.binder?.startRefundTransaction(intentCallback, Gson().toJson(receiveObject))
                    } else {
                        Log.d(TAG, "No binder, start CommunicationActivity")
                        // Else, use intent switching
                        builders.context.startActivity(this.prepareRefundIntent(builders.context, receiveObject))
                    }
                }
            } else {
                // Reached when the amount passed but the transaction ID did not.
                builders.currentListener.alertError(
                    prepareIntentError(
                        IntentErrorCode.INVALID_TRANSACTION_ID,
                        IntentMessages.INPUT_INVALID_TRANSACTION_ID.description
                    )
                )
            }
        } else {
            // An invalid amount is reported without checking the transaction ID.
            builders.currentListener.alertError(
                prepareIntentError(
                    IntentErrorCode.INVALID_AMOUNT,
                    IntentMessages.INPUT_INVALID_AMOUNT.description
                )
            )
        }
    }

    /**
     * Prepare intent
     */
    private fun prepareRefundIntent(context: Context, receiveObject: RequestObject): Intent {
        // Used only when no binder is set; the request then travels as an Intent extra instead of
        // over the binder, and no intentCallback is attached.
        return Intent(context, CommunicationActivity::class.java).apply {
            // NEW_TASK is required because the caller's context may not be an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            putExtras(Bundle().apply {
                // The same JSON form as on the binder path, stored under RECEIVING_OBJECT_KEY.
                putString(RECEIVING_OBJECT_KEY, Gson().toJson(receiveObject))
            })
        }
    }
}
