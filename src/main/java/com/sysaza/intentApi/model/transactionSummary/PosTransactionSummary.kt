/*
 * Immutable snapshot of one transaction; as a data class, it compares by value and supports copy.
 */
package com.sysaza.intentApi.model.transactionSummary

data class PosTransactionSummary(
    val amount: Long,
    val otherAmount: Long,
    val currencyCode: PosCurrencyCode,
    val referenceId: String,
    val transactionId: String,
    val isApproved: Boolean,
    val transactionResult: String,
    val rrn: String,
    val transactionTime: String,
    val transactionType: PosTransactionType,
    val transactionInfo: Map<String, Any>? = null,
    var posData: Map<String, String>? = null
)
