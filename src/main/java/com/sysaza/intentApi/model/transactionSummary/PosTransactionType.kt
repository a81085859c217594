package com.sysaza.intentApi.model.transactionSummary

/**
 * Sale kinds a POS transaction can have; visible only inside this module.
 */
internal enum class PosTransactionType {
    SALE, REFUND, SALE_WITH_CASHBACK
}
