/*
 * Declares a second broadcast receiver; each broadcast it receives arrives at onReceive with its
 * context and intent.
 */
package com.sysaza.intentApi.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CallabexResponseManager: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        TODO("Not yet implemented")
    }
}
