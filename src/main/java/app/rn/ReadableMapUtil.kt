/*
 * Reads typed values from a React Native ReadableMap that may itself be null, returning the
 * caller's default whenever the map, the key entry or its value is absent. The guards check only
 * presence and nullness, not type. A null key throws from key!! only when the map is non-null,
 * since the receiver check short-circuits first; optFloat reads a double and narrows it.
 */
package app.rn

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

/**
 * 极简 ReadableMap 取值工具
 * - 缺省或 null 返回默认值/null
 */
object ReadableMapUtil {
    /** int */
    fun ReadableMap?.optInt(key: String?, default: Int = 0): Int =
        if (this != null && hasKey(key!!) && !isNull(key)) getInt(key) else default

    /** double */
    fun ReadableMap?.optDouble(key: String?, default: Double = 0.0): Double =
        if (this != null && hasKey(key!!) && !isNull(key)) getDouble(key) else default

    /** float */
    fun ReadableMap?.optFloat(key: String?, default: Float = 0F): Float =
        if (this != null && hasKey(key!!) && !isNull(key)) getDouble(key).toFloat() else default

    /** boolean */
    fun ReadableMap?.optBoolean(key: String?, default: Boolean = false): Boolean =
        if (this != null && hasKey(key!!) && !isNull(key)) getBoolean(key) else default

    /** string */
    fun ReadableMap?.optString(key: String?, default: String? = null): String? =
        if (this != null && hasKey(key!!) && !isNull(key)) getString(key) else default

    /** array */
    fun ReadableMap?.optArray(key: String?): ReadableArray? =
        if (this != null && hasKey(key!!) && !isNull(key)) getArray(key) else null

    /**
     * Same guards as the others, returning the raw Dynamic for callers to inspect.
     */
    fun ReadableMap?.optDynamic(key: String?, default: Dynamic? = null): Dynamic? =
        if (this != null && hasKey(key!!) && !isNull(key)) getDynamic(key) else default
}
