/*
 * Writes debug and error logs under one tag, and only while share.DebugConfig reports that it is
 * enabled.
 */
package app.share

import android.util.Log

private const val TAG = "ShareLog"

object ShareLogger {
    fun logDebug(msg:String){
        if (share.DebugConfig.isEnabled()){
            Log.d(TAG,msg)
        }
    }

    fun logError(msg:String){
        if (share.DebugConfig.isEnabled()){
            Log.e(TAG,msg)
        }
    }
}
