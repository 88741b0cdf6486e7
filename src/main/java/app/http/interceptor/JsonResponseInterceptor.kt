/*
 * Offers JSON responses to registered handlers without consuming them. It peeks up to 4096 bytes,
 * and text that trims to an object is parsed and passed to the handlers in list order until one
 * returns true. The response itself is returned untouched.
 */
package app.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

class JsonResponseInterceptor : Interceptor {
    val handlers: MutableList<JsonResponseHandler> = mutableListOf()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val responseBody = response.body
        val contentType = responseBody?.contentType()?.toString() ?: return response
        if (!contentType.contains("application/json")) {
            return response
        }
        runCatching {
            // A longer body is cut at 4096 bytes and usually fails the brace check; parse and
            // handler errors are swallowed by runCatching.
            val peekBody = response.peekBody(4096L).string()
            val bodyString = peekBody.trim()
            if (bodyString.startsWith("{") && bodyString.endsWith("}")) {
                val json = JSONObject(bodyString)
                // 交给第一个能处理该 json 的处理器
                handlers.firstOrNull { it.handle(request, json) }
            }
        }

        return response
    }

    companion object {
        val instance: JsonResponseInterceptor by lazy { JsonResponseInterceptor() }
    }
}
