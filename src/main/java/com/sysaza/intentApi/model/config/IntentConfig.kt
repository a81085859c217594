package com.sysaza.intentApi.model.config

class IntentConfig {

	/**
	 * Upper bound in minor units, 999,999,999, which is 9,999,999.99 in a two-decimal currency.
	 */
	var maxTransactionAmount: Long = 999_999_999

	/**
	 * The external POS Data is a set of anonymous parameters that the POS
	 * has to pass to the payment application, to identify the operation initiator.
	 */
	var externalPosData: Map<String, Any>? = null
		set(value) {
			// assert runs only when JVM assertions are enabled, so the type check is normally
			// skipped and the map is stored either way.
			value?.values?.forEach { item ->
				assert(item is String || item is Number || item is Boolean) {
					"externalPosData values must be a String, Number or Boolean"
				}
			}
			field = value
		}

	/**
	 * Setting to true implies the POS Application will prevent the payment
	 * application from issuing a receipt to the cardholder upon the outcome
	 * of a transaction, it is expected that in such a case the POS Application
	 * will issue the receipt, based on the POS integration documentation, or
	 * the POS network they're connected to provide such documentation.
	 */
	var disableReceiptingOnOutcome: Boolean = false

	/**
	 * When processing a Void transaction, it is allowed for the merchant
	 * to prove their eligibility for emitting Void operations, by submitting
	 * it along with the Void intent.
	 */
	var merchantActivationPin: String? = null

	/**
	 * The tip amount that the payer shall pay on tip capable transactions.
	 */
	var tipAmount: Long? = null
}
