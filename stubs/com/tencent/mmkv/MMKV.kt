/*
 * Stand-in for MMKV (com.tencent:mmkv), whose storage engine is native and can't load on the JVM.
 * Each MMKV id is one SharedPreferences file of the application; only the members the app calls.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

/**
 * Each id is one SharedPreferences file, and a missing initialize fails at the first read or
 * write, not at mmkvWithID as in MMKV.
 */
class MMKV private constructor(private val name: String) {
    private val prefs: SharedPreferences
        get() = prefs(name)

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()
    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Set<String>?): Boolean = prefs.edit().putStringSet(key, value).commit()

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)
    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
    fun decodeStringSet(key: String, defaultValue: Set<String>?): Set<String>? = prefs.getStringSet(key, defaultValue)

    fun containsKey(key: String): Boolean = prefs.contains(key)
    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

    fun clearAll() {
        prefs.edit().clear().commit()
    }

    /**
     * Does nothing, unlike MMKV, which frees its in-memory cache.
     */
    fun clearMemoryCache() {
    }

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            // Nothing is ever stored under this path.
            return context.applicationContext.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun mmkvWithID(id: String): MMKV = MMKV("mmkv_$id")

        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV("mmkv.default")

        private fun prefs(name: String): SharedPreferences =
            checkNotNull(context) { "MMKV.initialize was not called" }.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
