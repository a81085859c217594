/*
 * Carries three strings: a transaction id, a result and a response code.
 */
package com.sysaza.intentApi.model.void_

data class VoidResponse(val transactionId: String, val transactionResult: String, val responseCode: String)
