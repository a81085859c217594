package com.sysaza.intentApi.model.result

/**
 * Final status of the intent operation
 */
enum class FinalResultStatus {
    /**
     * CODE_ERROR is the status to pair with an IntentError carrying the error details.
     */
    CODE_ERROR,
    CODE_SUCCESS
}
