package pointer.model

import org.json.JSONObject

/** An event of the app: its name and properties. */
interface Pointer {
    /**
     * JSONObject is mutable; whatever is put into it changes this event's properties.
     */
    val properties: JSONObject

    /** Whether the app's common properties go with the event. */
    fun applySupProperties(): Boolean

    fun getName(): String
}
