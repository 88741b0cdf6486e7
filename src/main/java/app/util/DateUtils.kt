/*
 * Formats dates with SimpleDateFormat instances cached per pattern, each held in a ThreadLocal so
 * that every thread gets its own formatter. formatDate falls back to DATE_TIME_FORMAT for an empty
 * format and gets its formatter from getFormat. It returns an empty string when no formatter can
 * be built or formatting throws.
 */
package app.util

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期帮助类
 */
object DateUtils {
    /**
     * 内部 SimpleDateFormat 包装，使用 ThreadLocal 避免线程安全问题
     */
    class SimpleDateFormatLocal constructor(private val locale: Locale?, private val pattern: String) : ThreadLocal<SimpleDateFormat>() {

        override fun initialValue(): SimpleDateFormat? {
            var sdf: SimpleDateFormat? = null
            try {
                // A null locale means the device default. An invalid pattern throws here, which
                // leaves the thread's value null.
                sdf = if (locale == null) SimpleDateFormat(pattern, Locale.getDefault()) else SimpleDateFormat(pattern, locale)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return sdf
        }
    }

    private val formatCache = HashMap<String, ThreadLocal<SimpleDateFormat>>()

    /**
     * 格式化并输出日期字符串，未指定格式则默认为 {@link #DATE_TIME_FORMAT}
     *
     * @param date
     * 日期
     * @param format
     * 日期格式
     * @return 日期字符串
     */
    fun formatDate(date: Date, format: String, locale: Locale): String {
        val f = if (TextUtils.isEmpty(format)) DATE_TIME_FORMAT else format
        val sdf = getFormat(f, locale) ?: return ""
        return try {
            sdf.format(date)
        } catch (e: java.lang.IllegalArgumentException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 格式化并输出日期字符串
     *
     * @param date
     * 日期
     * @return 日期字符串
     */
    fun formatDateTime(date: Date, locale: Locale): String {
        return formatDate(date, DATE_TIME_FORMAT, locale)
    }

    /**
     * 获取指定格式，使用 ThreadLocal 保证线程安全
     *
     * @param format
     * 日期格式
     * @return SimpleDateFormat
     */
    @Synchronized
    fun getFormat(format: String, locale: Locale): SimpleDateFormat? {
        // Entries are keyed by pattern only, so later calls get the locale that was passed when
        // the pattern was first cached.
        var threadLocal: ThreadLocal<SimpleDateFormat>? = formatCache[format]
        if (threadLocal == null) {
            threadLocal = SimpleDateFormatLocal(locale, format)
            // A pattern whose formatter could not be built is not cached and is retried on the
            // next call.
            if (threadLocal.get() != null) {
                formatCache[format] = threadLocal
            }
        }
        return threadLocal.get()
    }

    val DATE_FORMAT = "yyyy-MM-dd"

    val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"
}
