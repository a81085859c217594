package com.sysaza.intentApi.validator

import com.sysaza.intentApi.model.error.IntentErrorCode

/*
***** Validators for input values; each returns false when the input is not valid
 */

fun isValidAmount(amountInput: Long, maxAmountAllowed: Long = 999999999L): Boolean = when {
    amountInput <= 0L -> false
    // Upper bound is exclusive: with the default, 999999998 passes and 999999999 fails.
    amountInput >= maxAmountAllowed -> false
    else -> true
}

fun isValidTransactionId(transactionId: String): Boolean = when (transactionId) {
    "" -> false
    else -> true
}

fun isValidErrorDescription(errorDescription: String): Boolean = when {
    errorDescription == "" -> false
    // Any text containing "null" counts as invalid, not only the literal word.
    errorDescription.contains("null") -> false
    else -> true
}

fun isValidErrorCode(errorCode: IntentErrorCode?): Boolean = when (errorCode) {
    null -> false
    else -> true
}
