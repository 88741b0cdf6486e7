/*
 * Caches boolean permission flags in a private SharedPreferences file. Every call swallows
 * exceptions, and a null context makes writes do nothing and reads return false.
 */
package app.ui2

import android.content.Context
import android.content.SharedPreferences

class PermissionCache {

    companion object {

        fun putCachedPermission(context: Context?, key: String?, value: Boolean) {
            try {
                if (key.isNullOrBlank()) return
                // apply writes asynchronously, so reads see the value at once but it may not be on
                // disk yet.
                getPrefs(context)?.edit()?.putBoolean(key, value)?.apply()
            } catch (error: Exception) {
            }
        }

        /**
         * A blank key returns false even when default is true, and a null default is read as
         * false.
         */
        fun getCachedPermission(context: Context?, key: String?, default: Boolean? = false): Boolean {
            return try {
                if (key.isNullOrBlank()) return false
                getPrefs(context)?.getBoolean(key, default ?: false) ?: false
            } catch (error: Exception) {
                false
            }
        }

        fun removeCachedPermission(context: Context?, key: String) {
            try {
                getPrefs(context)?.edit()?.remove(key)?.apply()
            } catch (error: Exception) {
            }
        }

        private fun getPrefs(context: Context?): SharedPreferences? =
            context?.getSharedPreferences("permission_cache", Context.MODE_PRIVATE)
    }
}
