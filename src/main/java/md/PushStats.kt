package md

import android.content.Context

/**
 * Counts the push messages the app received.
 */
object PushStats {
    fun recordPush(context: Context, count: Int) {
        val prefs = context.getSharedPreferences("push_stats", Context.MODE_PRIVATE)
        // Adds to the running total, which starts at 0 when nothing is stored.
        prefs.edit().putInt("received", prefs.getInt("received", 0) + count).apply()
    }
}
