/*
 * Builds a named analytics event as a Pointer, collecting properties in a JSONObject through
 * chained put calls and reporting whether super properties should be attached.
 */
package analytics.event

import pointer.model.Pointer
import org.json.JSONObject

class EventRequest(
    // 事件名称
    val eventName: String,
    // 是否需要发送框架取到的事件自属性
    private val applySupProps: Boolean = true
) : Pointer {

    override val properties = JSONObject()

    fun put(paramKey: String, value: Any?): EventRequest = apply {
        // Any exception from put is printed and swallowed, so the chain goes on without that key.
        try {
            properties.put(paramKey, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun applySupProperties(): Boolean {
        return applySupProps
    }

    override fun getName(): String {
        return eventName
    }

    override fun toString(): String = "IPointerImpl(eventName=\'$eventName\', jsonObject=${properties})"
}
