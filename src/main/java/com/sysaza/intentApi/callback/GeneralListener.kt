/*
 * Base callback through which every request reports an IntentError.
 */
package com.sysaza.intentApi.callback

import com.sysaza.intentApi.model.error.IntentError

interface GeneralListener {
	fun alertError(error: IntentError)
}
