package com.sysaza.intentApi.model.error

/**
 * Both fields are mutable, so an error can be reused with a different code or description after it
 * is created.
 */
data class IntentError (var errorCode: IntentErrorCode,var errorDescription: String)
