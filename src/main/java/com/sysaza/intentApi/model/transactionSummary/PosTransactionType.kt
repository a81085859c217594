package com.sysaza.intentApi.model.transactionSummary

/**
 * Sale kinds a POS transaction can have.
 */
enum class PosTransactionType {
    SALE, REFUND, SALE_WITH_CASHBACK
}
