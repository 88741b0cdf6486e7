/*
 * Each method builds one named EventRequest with a content field and passes it to the shared
 * AnalyticsHub reporter.
 */
package push

import analytics.AnalyticsHub
import analytics.event.EventRequest

/** Reports that a push SDK woke the app to keep it alive. */
object KeepAlive {
    /**
     * 上报个推保活被触发的事件
     */
    fun reportGetuiActive() {
        // Exceptions from getting the reporter or reporting are caught and dropped, so they do not
        // reach the caller.
        try {
            AnalyticsHub.getInstance().getReporter().report(
                EventRequest(
                    "getui-active"
                ).put("content", "个推保活被触发了")
            )
        } catch (e: Exception) {
        }
    }

    /**
     * 上报极光保活被触发的事件
     */
    fun reportJPushActive() {
        try {
            AnalyticsHub.getInstance().getReporter().report(
                EventRequest(
                    "JPush-active"
                ).put("content", "极光保活被触发了")
            )
        } catch (e: Exception) {
        }
    }
}
