/*
 * A payment app's package name paired with an icon resource id.
 */
package com.sysaza.intentApi.model

data class CallabexApplication(val packageName: String, val icon: Int)
