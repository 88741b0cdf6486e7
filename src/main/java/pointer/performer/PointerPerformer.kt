/*
 * Turns a Pointer into a JSON event and sends it out. commitPointer builds the payload and reports
 * it to StatReporter and EventReporter only when the pointer's applySupProperties returns true.
 * Regardless of that result, it then passes the payload through a chain of custom handlers
 * followed by one default JSON handler. emitPointer runs commitPointer fire-and-forget on the
 * Default dispatcher, and one shared instance is created lazily.
 */
package pointer.performer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.interceptor.InterceptorChain as HandlerChain
import app.interceptor.JsonInterceptor as DefaultHandler
import pointer.event.EventReporter
import interception.Interceptor as PointerHandler
import pointer.model.Pointer
import pointer.stat.StatReporter

/**
 * 埋点执行器
 */
class PointerPerformer {

    companion object {
        /**
         * 埋点执行器实例
         */
        val instance: PointerPerformer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PointerPerformer() }
    }

    /**
     * 自定义埋点处理器
     */
    private val handlers = mutableListOf<PointerHandler>()

    /**
     * 提交埋点
     */
    suspend fun commitPointer(pointer: Pointer) {
        // The JSON is built on the caller's thread, before switching to the Default dispatcher.
        val payload = pointer.buildEventJson()
        withContext(Dispatchers.Default) {
            if (applySupProperties(pointer)) {
                StatReporter.get().report(payload)
                EventReporter.get().report(payload)
            }
            dispatchEvent(payload)
        }
    }

    /**
     * 发送埋点
     */
    fun emitPointer(pointer: Pointer) {
        GlobalScope.launch(Dispatchers.Default) {
            commitPointer(pointer)
        }
    }

    /**
     * 获取事件json
     */
    private fun Pointer.buildEventJson(): JSONObject {
        val props = this.properties
        val jsonObj = JSONObject()
        // On any JSON error, the stack trace is printed and the partly filled object is still
        // returned.
        try {
            var eventIdExists = false
            val eventName = props.optString("event_name")
            // A non-blank event_name property stores the pointer's name under event_id instead;
            // properties are copied afterwards, so a property with the same key overwrites it.
            if (!eventName.isNullOrBlank() && eventName.isNotBlank()) {
                eventIdExists = true
            }
            jsonObj.put(if (eventIdExists) "event_id" else "event_name", this.getName())
            for (i in props.keys()) {
                jsonObj.put(i, props[i])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObj
    }

    /**
     * 开关
     */
    private fun applySupProperties(pointer: Pointer): Boolean {
        return pointer.applySupProperties()
    }

    /**
     * 默认处理器
     */
    private fun performDefaultHandlers(): List<PointerHandler> = arrayListOf(DefaultHandler())

    /**
     * 分发事件
     */
    private fun dispatchEvent(payload: JSONObject) {
        val handlerList = mutableListOf<PointerHandler>()
        // Custom handlers come before the default one, and the chain starts at index 0.
        handlerList.addAll(handlers)
        handlerList.addAll(performDefaultHandlers())
        HandlerChain(handlerList, payload, 0).proceed(payload)
    }
}
