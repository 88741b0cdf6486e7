/*
 * Rebuilds each outgoing request's headers from three layers merged by key: common headers from
 * HeaderManager, then headers chosen by a filter over the request's KEY_HEADER_VERSION value, then
 * the request's own headers, with each later layer winning. The internal KEY_HEADER_VERSION and
 * new_base_url headers are removed before proceeding. Any exception, including one from the chain,
 * is rethrown as NetRequestException with the URL.
 */
package app.http.interceptor

import app.network.NetHeaderFilter
import errors.NetRequestException
import http.HeaderManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 注入公共头
 */
class HeaderInjectInterceptor : Interceptor {
    @Throws(NetRequestException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        return try {
            val requestBuilder = request.newBuilder()
            val headers = LinkedHashMap<String, String>()

            HeaderManager.getCommonHeaders().forEach {
                if (it.key.isNotEmpty()) {
                    headers[it.key] = it.value
                }
            }

            // A null header map from getHeaders is skipped.
            HeaderManager.getHeaders(NetHeaderFilter(request.header("KEY_HEADER_VERSION")))?.forEach {
                if (it.key.isNotEmpty()) {
                    headers[it.key] = it.value
                }
            }

            // 请求自带的头覆盖公共头
            val requestHeaders = LinkedHashMap<String, String>()
            // Only the last value of a repeated header survives into the merged map.
            request.headers.names().forEach { key ->
                request.header(key)?.let {
                    requestHeaders[key] = it
                }

                requestBuilder.removeHeader(key)
            }
            requestHeaders.forEach { (key, value) ->
                headers[key] = value
            }
            headers.forEach { (key, value) ->
                requestBuilder.addHeader(key, value)
            }

            chain.proceed(
                requestBuilder.removeHeader("KEY_HEADER_VERSION").removeHeader("new_base_url")
                    .method(request.method, request.body)
                    .build()
            )
        } catch (e: Exception) {
            throw NetRequestException(e, request.url.toString())
        }
    }
}
