/*
 * Copies JSONObject entries and turns Date values into date-time strings using the Chinese locale.
 * mergeIgnoreCase deletes clashing destination keys first and then copies, so the source values
 * win.
 */
package app.util

import android.text.TextUtils
import org.json.JSONObject
import java.util.Date
import java.util.Locale

/**
 * Json 相关工具类
 */
object JsonUtils {

    /**
     * 复制带格式的日期
     */
    fun copyFormattingDates(source: JSONObject, dest: JSONObject) {
        try {
            val keys = source.keys()
            while (keys.hasNext()) {
                val key: String = keys.next()
                val value: Any = source[key]
                // A Date under the \$time key is copied unchanged. A Date under any other key
                // becomes a yyyy-MM-dd HH:mm:ss.SSS string.
                if (value is Date && "\$time" != key) {
                    dest.put(key, DateUtils.formatDateTime(value, Locale.CHINA))
                } else {
                    dest.put(key, value)
                }
            }
        } catch (e: Exception) {
            // An exception stops the copy partway, and entries already written stay in dest.
            e.printStackTrace()
        }
    }

    /**
     * 忽略大小写合并参数名
     */
    fun mergeIgnoreCase(source: JSONObject, dest: JSONObject): JSONObject {
        try {
            val keys = source.keys()
            while (keys.hasNext()) {
                val key: String = keys.next()
                // For example, source key "Name" removes dest keys "name" and "NAME" before "Name"
                // is copied in.
                val keysCopy = dest.keys()
                while (keysCopy.hasNext()) {
                    val destKey = keysCopy.next()
                    if (!TextUtils.isEmpty(key) && key.equals(destKey, true)) {
                        keysCopy.remove()
                    }
                }
            }
            copyFormattingDates(source, dest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dest
    }
}
