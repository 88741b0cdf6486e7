package app.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/** Takes the app's own marker parameters (new_base_url) off the URL before the request leaves. */
class ExtraParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Every occurrence of new_base_url is removed; a URL without it passes through unchanged.
        val url = request.url.newBuilder().removeAllQueryParameters("new_base_url").build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
