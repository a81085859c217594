/*
 * Holds one transaction entry, including flags for whether it can be voided or refunded.
 */
package com.sysaza.intentApi.model.transactionHistory

import java.util.Date

/**
 * Only dateObject is a var; it defaults to null next to the string createdDate, so it can be set
 * after construction.
 */
data class PosTransactionResult(
    val id: String,
    val ref: String,
    val amount: Int,
    val transactionResult: String,
    val transactionType: String,
    val approved: Boolean,
    val createdDate: String,
    var dateObject: Date? = null,
    val transactionInfo: Map<String,Any>? = null,
    val isVoidable: Boolean,
    val isRefundable: Boolean
)
