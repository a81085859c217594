/*
 * Declares a broadcast receiver; Android hands each broadcast it receives to onReceive along with
 * the context and intent.
 */
package com.sysaza.intentApi.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CallabexRequestManager: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        TODO("Not yet implemented")
    }
}
