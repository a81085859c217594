/*
 * Enumerates the parameter keys for a transaction lookup: result count, tender type, date range,
 * amount, identifiers and transaction type.
 */
package com.sysaza.intentApi.model.transactionHistory

enum class PosTransactionLookupParameters {
    TRANSACTION_RESULT_COUNT, TRANSACTION_TENDER_TYPE, TRANSACTION_FROM_DATE, TRANSACTION_TO_DATE,
    TRANSACTION_AMOUNT, TRANSACTION_RRN, TERMINAL_SERIAL_NUMBER, TRANSACTION_MSISDN, TRANSACTION_CARD_LAST_4_DIGITS,
    TRANSACTION_TYPE
}
