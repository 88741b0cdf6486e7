package pointer.event

import appcontext.AppContext
import org.json.JSONObject

/** Adds the app's properties to an event. */
class EventReporter private constructor() {
    fun report(payload: JSONObject) {
        val context = AppContext.getContext()
        payload.put("package", context.packageName)
            .put("app_version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
    }

    companion object {
        private val instance = EventReporter()

        fun get() = instance
    }
}
