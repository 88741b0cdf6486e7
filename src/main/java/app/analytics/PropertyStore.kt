/*
 * Keeps two insertion-ordered maps of JSON objects keyed by Int and one lazily created shared
 * instance. It also merges device-type properties from shared preferences with a caller's
 * JSONObject. mergeProperties reads a JSON string from preferences, turns it into a map and then
 * into a JSONObject. It passes that object, together with the caller's properties, to
 * JsonUtils.mergeIgnoreCase.
 */
package app.analytics

import app.util.DeviceInfo
import app.util.GsonUtils
import app.util.JsonUtils
import app.util.PrefsUtils
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PropertyStore {
    val eventProperties: MutableMap<Int, JSONObject> = LinkedHashMap()
    val userProperties: MutableMap<Int, JSONObject> = LinkedHashMap()

    @Suppress("UNCHECKED_CAST")
    fun mergeProperties(properties: JSONObject) {
        try {
            JsonUtils.mergeIgnoreCase(createJsonObject(), properties)

            val context = DeviceInfo.getContext()
            // This is null when DeviceInfo has no context, so stored properties are skipped.
            val deviceTypeProperties: String? = context?.let {
                PrefsUtils.getString(
                    context = it,
                    configName = "pointConfig_file",
                    key = "TYPE_PROPERTIES_PATH",
                    defaultValue = ""
                )
            }
            // Both a missing string and the empty default skip parsing.
            if (!deviceTypeProperties.isNullOrEmpty()) {
                val type = object : TypeToken<Map<String, Any>>() {}.type
                (GsonUtils.fromJson<Any>(deviceTypeProperties, type) as Map<String, Any?>?)?.let {
                    // An empty parsed map adds nothing, so no merge takes place.
                    if (it.isNotEmpty()) {
                        val propertyDictionary = JSONObject()
                        it.entries.forEach { entry ->
                            propertyDictionary.put(entry.key, entry.value)
                        }
                        JsonUtils.mergeIgnoreCase(propertyDictionary, properties)
                    }
                }
            }
        } catch (ex: Exception) {
            // Any failure, such as a malformed stored string, is printed and swallowed, so callers
            // never see it.
            ex.printStackTrace()
        }

    }

    @Suppress("RedundantVisibilityModifier")
    public fun createJsonObject(): JSONObject = JSONObject()

    companion object {
        // Synchronized lazy init builds exactly one PropertyStore even under concurrent first
        // access.
        val instance: PropertyStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PropertyStore()
        }
    }
}
