/*
 * Reads, writes and removes typed values in a given MMKV store. A null store reads as the default,
 * writes nothing and reports false.
 */
package storage

import com.tencent.mmkv.MMKV
import kotlin.reflect.KClass

/**
 * Typed reads and writes on one MMKV store; the type comes from the default value or the caller's
 * converter.
 */
object MmkvOperations {
    /**
     * The reified form passes T's class as the converter, so get<Int>(store, key, 5) decodes an
     * Int.
     */
    inline fun <reified T> get(mmkv: MMKV?, key: String, defValue: T?): T? =
        get(mmkv, key, defValue, null, T::class) as T?

    fun get(mmkv: MMKV?, key: String, defValue: Any?, unused: Any?, converter: KClass<*>): Any? {
        // A missing key returns defValue as given, even null, without decoding anything.
        if (mmkv == null || !mmkv.containsKey(key)) return defValue
        return when (converter) {
            // Once the key exists, a null default becomes false, 0 or 0f for the primitive types.
            Boolean::class -> mmkv.decodeBool(key, defValue as Boolean? ?: false)
            Int::class -> mmkv.decodeInt(key, defValue as Int? ?: 0)
            Long::class -> mmkv.decodeLong(key, defValue as Long? ?: 0L)
            Float::class -> mmkv.decodeFloat(key, defValue as Float? ?: 0f)
            String::class -> mmkv.decodeString(key, defValue as String?)
            // Sets ignore the default and decode as string sets.
            Set::class -> mmkv.decodeStringSet(key, null)
            else -> throw IllegalArgumentException("unsupported type $converter")
        }
    }

    /**
     * Returns MMKV's encode result; any other value type throws IllegalArgumentException.
     */
    fun put(mmkv: MMKV?, key: String, value: Any?): Boolean {
        if (mmkv == null) return false
        @Suppress("UNCHECKED_CAST")
        return when (value) {
            // Null is written as a null string under the key.
            null -> mmkv.encode(key, null as String?)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            is Set<*> -> mmkv.encode(key, value as Set<String>)
            else -> throw IllegalArgumentException("unsupported value ${value.javaClass}")
        }
    }

    fun remove(mmkv: MMKV?, key: String) {
        mmkv?.removeValueForKey(key)
    }
}
