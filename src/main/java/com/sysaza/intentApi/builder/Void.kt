/*
 * Builds a void request for an earlier transaction and sends it to the payment app. Callers give a
 * nested Builder a context, a VoidListener and optional settings, call build, then call
 * performVoid with the transaction id. An empty id is reported through the listener, and a request
 * that passes the launcher check is sent as JSON. It goes straight through
 * CallabexInterface.binder when one exists, or else in an Intent that starts
 * CommunicationActivity.
 */
package com.sysaza.intentApi.builder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.gson.Gson
import com.sysaza.intentApi.CommunicationActivity
import com.sysaza.intentApi.CallabexInterface
import com.sysaza.intentApi.callback.VoidListener
import com.sysaza.intentApi.consts.ConstKeys.RECEIVING_OBJECT_KEY
import com.sysaza.intentApi.launcher.VoidLauncher
import com.sysaza.intentApi.model.config.IntentConfig
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.error.IntentMessages
import com.sysaza.intentApi.model.request.RequestObject
import com.sysaza.intentApi.model.request.RequestType
import com.sysaza.intentApi.parser.prepareIntentError

class Void(private val builders: Builder) : BaseBuilder() {

	/**
	 * Every setter writes into the single IntentConfig held by this builder.
	 */
	class Builder(
		internal val context: Context,
		private val listener: VoidListener,
	) {
		private var intentConfig = IntentConfig()

		internal val currentListener: VoidListener
			get() = this.listener

		internal val config
			get() = this.intentConfig

		fun setExternalPosData(externalPosData: Map<String, String>?) {
			intentConfig.externalPosData = externalPosData
		}

		fun disableReceiptingOnOutcome(status: Boolean) {
			intentConfig.disableReceiptingOnOutcome = status
		}

		fun setMerchantActivationPin(pin: String) {
			intentConfig.merchantActivationPin = pin
		}

		fun build(): Void {
			// The new Builder gets the same IntentConfig instance, not a copy, so setters called
			// on this builder after build still change what the built Void sends.
			val configAbleBuilder = Builder(context, listener).apply {
				setConfig(intentConfig)
			}
			return Void(configAbleBuilder)
		}

		private fun setConfig(intentConfig: IntentConfig) {
			this.intentConfig = intentConfig
		}
	}

	fun performVoid(transactionId: String) {
		Log.d(TAG, "performVoid")

		// Process Input Data.
		val currentConfiguration = builders.config
		// An empty id is reported as INVALID_TRANSACTION_ID and nothing is sent; an id made only
		// of spaces passes this check.
		if (transactionId.isEmpty()) {
			val error = prepareIntentError(
				IntentErrorCode.INVALID_TRANSACTION_ID,
				IntentMessages.INPUT_INVALID_TRANSACTION_ID_VOID.description,
			)
			builders.currentListener.alertError(error)
			return
		}

		// Validate Input Data and return to Merchant Application in case of Error.
		val launcher = VoidLauncher.getInstance(builders.currentListener)
		val canOpen = launcher.preOpenValidation(builders.context, builders.currentListener)
		if (!canOpen) {
			return
		}

		// Prepare the request for Payment App.
		val actionObject = RequestObject.ActionObject()
		actionObject.voidObject = RequestObject.ActionObject.VoidObject().apply {
			externalPosData = currentConfiguration.externalPosData
			merchantActivationPin = currentConfiguration.merchantActivationPin
			this@apply.transactionId = transactionId
		}

		val receiveObject = RequestObject(actionObject, RequestType.VoidIntent)

		// Decide the execution model depending of the CallabexInterface service is running on the device.
		if (CallabexInterface.binder != null) {
			// There is a received binder. Avoid the CommunicationActivity.
			Log.d(TAG, "Have binder")
			// The context is stored on the base builder, and the Gson JSON goes to the binder
			// together with the inherited intentCallback.
			this.context = builders.context
			CallabexInterface.binder?.performVoid(intentCallback, Gson().toJson(receiveObject))
		} else {
			// There is not a received binder. Start CommunicationActivity.
			Log.d(TAG, "No binder, start CommunicationActivity")
			val intent = prepareVoidIntent(builders.context, receiveObject)
			builders.context.startActivity(intent)
		}
	}

	private fun prepareVoidIntent(context: Context, receiveObject: RequestObject): Intent {
		val intent = Intent(context, CommunicationActivity::class.java).apply {
			// Android requires NEW_TASK to start an activity from a context that is not an
			// Activity; NEW_DOCUMENT gives the launch its own task.
			flags = Intent.FLAG_ACTIVITY_NEW_TASK or
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT
		}
		val bundle = Bundle().apply {
			putString(RECEIVING_OBJECT_KEY, Gson().toJson(receiveObject))
		}
		intent.putExtras(bundle)
		return intent
	}
}
