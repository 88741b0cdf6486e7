package logging

import android.util.Log

/**
 * The app's logger: one object for every `Logger` the callers import.
 */
object Logger {
    fun log(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }
}
