/*
 * Checks each response for a system-pause payload and always returns the response unchanged. A
 * successful JSON body is peeked and parsed. When its data object has errcode system_pause and a
 * system_pause_data of type url or html, that content goes to SystemPauseManager. A shared atomic
 * flag lets only one call inspect a body at a time. Once a pause has been shown the flag stays
 * set, so later responses are no longer checked.
 */
package app.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import systempause.SystemPauseManager
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 系统暂停拦截器，用于在网络请求返回系统暂停信息时进行拦截处理
 * 当检测到系统暂停错误码时，交由系统暂停处理器展示暂停信息
 */
class SystemPauseInterceptor : Interceptor {
    companion object {
        /** 标志位，用于控制是否已经处理过系统暂停事件 */
        private val pauseHandled = AtomicBoolean(false)
    }

    /**
     * 拦截并处理网络请求的响应
     * 检测请求返回的数据中是否包含系统暂停错误码，如果包含则交由系统暂停处理器处理
     *
     * @param chain Interceptor链，用于处理请求和获取响应
     * @return 返回原始的Response对象
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A call that finds the flag already set skips the check instead of waiting for it.
        if (pauseHandled.compareAndSet(false, true)) {
            val isHandled = if (response.isSuccessful && response.body != null) {
                val contentType = response.body?.contentType()
                val mediaType = contentType?.toString()
                // peekBody copies at most 4096 bytes without consuming the body. A longer body is
                // cut off, fails to parse and counts as not handled.
                val responseBody = response.peekBody(4096).string().trim()
                if (!responseBody.isBlank() && mediaType?.contains("application/json") == true) {
                    try {
                        val innerJson = JSONObject(responseBody)
                        if (innerJson.has("data")) {
                            // optString yields JSON text whether data is a nested object or a
                            // string holding JSON, so both shapes parse here. Non-JSON text throws
                            // and is caught below.
                            val dataJson = JSONObject(innerJson.optString("data"))
                            if ("system_pause" == dataJson.optString("errcode") && dataJson.has("system_pause_data")) {
                                val systemPauseData = JSONObject(dataJson.optString("system_pause_data"))
                                when (systemPauseData.optString("type")) {
                                    "url" -> {
                                        val url = systemPauseData.optString("url")
                                        // optBoolean gives false when allow_return is missing.
                                        val allowReturn = systemPauseData.optBoolean("allow_return")
                                        SystemPauseManager.showUrl(url, allowReturn)
                                        true
                                    }
                                    "html" -> {
                                        val html = systemPauseData.optString("html")
                                        val allowReturn = systemPauseData.optBoolean("allow_return")
                                        SystemPauseManager.showHtml(html, allowReturn)
                                        true
                                    }
                                    else -> false
                                }
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
            if (!isHandled) {
                // Releasing the flag only after nothing was shown lets the next response be
                // checked.
                pauseHandled.getAndSet(false)
            }
        }
        return response
    }
}
