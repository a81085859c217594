/*
 * Names the outcome categories that an intent result can report, as bare constants with no
 * attached text.
 */
package com.sysaza.intentApi.model.error

enum class IntentResultCode {
    RESULT_CODE_ERROR,
    RESULT_CODE_RETRY,
    RESULT_CODE_FALLBACK,
    RESULT_CODE_INSTRUCTION,
    RESULT_CODE_SEE_PHONE,
    RESULT_CODE_DECLINED,
    RESULT_CODE_TIMEOUT,
    RESULT_CODE_CANCEL,
    RESULT_CODE_TERMINATED,
    RESULT_CODE_SERVER_ERROR
}
