/*
 * Turns a Pointer into an EventRequest named after it and hands it to PointerManager's
 * updatePointer. The request gets a start time in whole seconds, then every entry of the pointer's
 * properties.
 */
package analytics

import app.pointer.PointerManager
import pointer.model.Pointer
import analytics.event.EventRequest
import org.json.JSONObject
import reporter.PointerListener

/*
事件收集反馈器
 */
class EventReporter : PointerListener {

    override fun report(pointer: Pointer) {
        val eventBean = buildEvent(pointer)
        PointerManager.getInstance().updatePointer(eventBean)
    }

    fun buildEvent(pointer: Pointer): EventRequest = EventRequest(pointer.getName()).apply {
        // Integer division drops the milliseconds, so 12345 ms becomes 12.
        put("start_time", System.currentTimeMillis() / 1000)
        val propertyMap: JSONObject = pointer.properties
        propertyMap.keys().let { keys ->
            while (keys.hasNext()) {
                // Null keys are skipped, and each remaining key is copied with whatever value opt
                // returns for it.
                keys.next()?.let {  key ->
                    put(key, propertyMap.opt(key))
                }
            }
        }
    }
}
