/*
 * Callback for voids: a VoidResponse on success, otherwise an IntentError.
 */
package com.sysaza.intentApi.callback

import com.sysaza.intentApi.model.void_.VoidResponse

interface VoidListener : GeneralListener {

	fun alertVoidResponse(voidResponse: VoidResponse)
}
