package logging

import android.content.Context
import android.util.Log

/**
 * Log lines about notifications, tagged with the app that writes them.
 */
object NotifyLog {
    fun log(context: Context, tag: String, msg: String?) {
        // The package-name prefix tells apart lines from apps sharing a tag.
        Log.i(tag, "${context.packageName}: $msg")
    }
}
