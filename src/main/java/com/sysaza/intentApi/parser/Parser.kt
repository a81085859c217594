/*
 * Builds IntentError values, replacing a code or description that fails the validators with
 * CODE_ERROR or the UN_KNOWN message text.
 */
package com.sysaza.intentApi.parser

import com.sysaza.intentApi.model.error.IntentError
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.error.IntentMessages
import com.sysaza.intentApi.validator.isValidErrorCode
import com.sysaza.intentApi.validator.isValidErrorDescription

internal fun prepareIntentError(errorCode: IntentErrorCode = IntentErrorCode.CODE_ERROR, errorDescription: String): IntentError =
    IntentError(errorCode = mapNullErrorCode(errorCode), mapNullDescription(errorDescription))

/**
 * Works like the String overload, but reads the description text from an IntentMessages entry.
 */
internal fun prepareIntentError(errorCode: IntentErrorCode = IntentErrorCode.CODE_ERROR, errorDescription: IntentMessages): IntentError =
    IntentError(errorCode = mapNullErrorCode(errorCode), mapNullDescription(errorDescription.description))

/**
 * Empty text, or text containing "null" such as "null value", is replaced by the UN_KNOWN
 * description.
 */
internal fun mapNullDescription(errorDescription: String): String =
    if (isValidErrorDescription(errorDescription)) errorDescription else IntentMessages.UN_KNOWN.description

/**
 * The parameter is non-null, so isValidErrorCode returns true and the given code comes back
 * unchanged.
 */
internal fun mapNullErrorCode(errorCode: IntentErrorCode): IntentErrorCode =
    if (isValidErrorCode(errorCode)) errorCode else IntentErrorCode.CODE_ERROR
