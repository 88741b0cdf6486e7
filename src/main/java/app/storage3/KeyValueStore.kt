/*
 * Key-value storage contract for booleans and strings: reads take a default, writes report
 * success.
 */
package app.storage3

interface KeyValueStore {
    fun getBoolean(key: String, defValue: Boolean?): Boolean?
    fun getString(key: String, defValue: String?): String?
    fun putBoolean(key: String, value: Boolean): Boolean
    fun putString(key: String, value: String): Boolean
}
