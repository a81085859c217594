@file:JvmName("IntentErrorKt")

package com.sysaza.intentApi.model.error

/**
 * Only CODE_CANCELLED gets a readable title; every other code falls back to its enum name, for
 * example "API_ERROR".
 */
fun IntentError.title(): String {
    return when (this.errorCode) {
        IntentErrorCode.CODE_CANCELLED -> "Transaction cancelled"
        else -> this.errorCode.toString()
    }
}
