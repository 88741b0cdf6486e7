/*
 * Sends asynchronous GET requests through one lazily created OkHttpClient, and results arrive on
 * the caller's Callback.
 */
package app.share

import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

object ShareHttp {

    private val client:OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClient()
    }

    fun get(url:String,callback:Callback)
    {
        val request = Request.Builder().get().url(url).build()
        client.newCall(request).enqueue(callback)
    }


}
