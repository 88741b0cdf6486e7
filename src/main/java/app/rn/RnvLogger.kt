/*
 * Sends messages to android.util.Log under an "RNV"-prefixed tag, optionally prefixed with the
 * thread name, and drops any call whose priority is below level.
 */
package app.rn

import android.util.Log

/**
 * 极简日志：统一前缀/可开关/礼貌降噪。
 */
object RnvLogger {

    // 统一加上 RNV 前缀
    private fun prefixTag(raw: String): String =
        "RNV$raw"

    // 装饰：可选加线程名
    private fun decorate(msg: String): String =
        if (showThread) "[${Thread.currentThread().name}] $msg" else msg


    // 级别控制：只输出不低于该级别的日志
    // 2=verbose, 3=debug, 4=info, 5=warn, 6=error
    var level: Int = android.util.Log.WARN
    var showThread: Boolean = true

    /**
     * showThread falls back to true when omitted.
     */
    fun configure(level: Int, showThread: Boolean = true) {
        this.level = level; this.showThread = showThread
    }

    fun debug(tag: String, msg: String) {
        // With the default level WARN (5), 5 <= 3 fails, so debug output is suppressed while warn
        // and error pass.
        if (level <= android.util.Log.DEBUG) Log.d(prefixTag(tag), decorate(msg))
    }

    fun warn(tag: String, msg: String) {
        if (level <= android.util.Log.WARN) Log.w(prefixTag(tag), decorate(msg))
    }

    fun error(tag: String, msg: String) {
        if (level <= android.util.Log.ERROR) Log.e(prefixTag(tag), decorate(msg))
    }

}
