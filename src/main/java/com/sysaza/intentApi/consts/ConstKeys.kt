/*
 * Bundle keys for the serialized request and result objects.
 */
package com.sysaza.intentApi.consts

public object ConstKeys {
    internal const val RECEIVING_OBJECT_KEY: String = "receiving_key"
    internal const val RESULTING_OBJECT_KEY: String = "resulting_key"
}
