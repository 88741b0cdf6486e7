/*
 * Reads strings from a named private SharedPreferences file without letting exceptions escape.
 */
package app.util

import android.content.Context

/**
 * SharedPreferences 帮助类
 */
class PrefsUtils {
    companion object Helper {

        fun getString(context: Context, configName: String, key: String, defaultValue: String): String? {
            // If getSharedPreferences or getString throws, the empty string is returned rather
            // than defaultValue.
            var result: String? = ""
            try {
                val sp = context.getSharedPreferences(configName, Context.MODE_PRIVATE)
                result = sp.getString(key, defaultValue)
            } catch (e: Exception) {
            }

            return result
        }
    }
}
