/*
 * Pairs an IntentErrorCode with a description; title() gives a heading and words only cancellation
 * specially.
 */
package com.sysaza.intentApi.model.error

data class IntentError (var errorCode: IntentErrorCode,var errorDescription: String)

/**
 * Only CODE_CANCELLED gets a fixed phrase; any other code falls back to the enum constant's name
 * from toString().
 */
fun IntentError.title(): String {
    return when (this.errorCode) {
        IntentErrorCode.CODE_CANCELLED -> "Transaction cancelled"
        else -> this.errorCode.toString()
    }
}
