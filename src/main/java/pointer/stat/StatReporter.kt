/*
 * Adds the OS name, the Android release and the device model to an event's JSON in place, through
 * one shared instance.
 */
package pointer.stat

import android.os.Build
import org.json.JSONObject

/** Adds the device's properties to an event. */
class StatReporter private constructor() {
    fun report(payload: JSONObject) {
        payload.put("os", "Android").put("os_version", Build.VERSION.RELEASE).put("model", Build.MODEL)
    }

    companion object {
        private val instance = StatReporter()

        fun get() = instance
    }
}
