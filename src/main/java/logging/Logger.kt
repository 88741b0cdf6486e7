/*
 * Writes log lines through android.util.Log at info, debug or error level, under the caller's tag
 * or the fixed tag "Family". Most of the short names only forward to log.
 */
package logging

import android.util.Log

/**
 * The app's logger: one object for every `Logger` the callers import.
 */
object Logger {
    private const val TAG = "Family"

    fun log(tag: String, msg: String?) {
        // A null message is logged as the text "null" rather than failing.
        Log.i(tag, msg.toString())
    }

    fun log(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    fun log(e: Throwable) {
        Log.e(TAG, e.message, e)
    }

    fun logWithTag(tag: String, msg: String?) = log(tag, msg)

    fun i(tag: String, msg: String?) = log(tag, msg)

    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun info(msg: String?) = log(msg)

    fun f(msg: String?) = log(msg)

    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }
}
