/*
 * Adds the app's package name and version name to an event's JSON in place, through one shared
 * instance.
 */
package pointer.event

import appcontext.AppContext
import common.ApkInstaller
import org.json.JSONObject

/** Adds the app's properties to an event. */
class EventReporter private constructor() {
    /**
     * Read once, on the first report, then reused.
     */
    private val appVersion by lazy { ApkInstaller.getVersionName(AppContext.getContext()) }

    fun report(payload: JSONObject) {
        payload.put("package", AppContext.getContext().packageName).put("app_version", appVersion)
    }

    companion object {
        private val instance = EventReporter()

        fun get() = instance
    }
}
