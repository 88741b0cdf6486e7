/*
 * Wraps code in Android trace sections and logs how long a traced block took once it reaches a
 * threshold, all gated by enabled. trace pairs beginTrace and endTrace around the block, calling
 * endTrace from finally.
 */
package app.support

import android.os.SystemClock
import android.os.Trace
import android.util.Log
import androidx.annotation.RequiresApi

object AppTrace {

    var enabled = false

    @RequiresApi(18)
    inline fun <T> trace(name: String, threMs: Long = 0L, block: () -> T): T {
        // When disabled, the block runs directly with no section and no timing.
        if (!enabled) return block()

        val st = beginTrace(name)
        return try {
            block()
        } finally {
            endTrace(name, st, threMs)
        }
    }


    @RequiresApi(18)
    fun beginTrace(name: String): Long {
        if (!enabled) return 0L

        Trace.beginSection(name)
        return SystemClock.elapsedRealtimeNanos()
    }

    @RequiresApi(18)
    fun endTrace(name: String, st: Long, threMs: Long) {
        if (!enabled) return

        val cost = SystemClock.elapsedRealtimeNanos() - st
        // endSection closes the latest section opened on this thread, so begin and end must run on
        // the same thread.
        Trace.endSection()
        // threMs is converted to nanoseconds, and a threshold of 0 logs every call.
        if (cost >= threMs * 1_000_000) {
            // Dividing by 100000 gives whole tenths of a millisecond, and /10f restores one
            // decimal place, so 12_345_678 ns logs as 12.3ms.
            Log.i("AppTrace", name + " cost: " + cost / 100000 / 10f + "ms")
        }
    }

}
