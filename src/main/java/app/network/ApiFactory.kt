/*
 * Provides one process-wide Retrofit HttpService built over one lazily created OkHttpClient. The
 * first api() call builds the Retrofit instance, which forces the client to be created; later
 * calls reuse the cached service. The client resolves hosts through DnsUtil with a system
 * fallback, runs a shared interceptor chain, and takes its read timeout and, in debug builds, a
 * custom SSL socket factory from AppConfig.
 */
package app.network

import app.http.interceptor.ExtraParamsInterceptor
import app.http.interceptor.HeaderInjectInterceptor
import app.http.interceptor.JsonResponseInterceptor
import app.http.interceptor.LogInterceptor
import app.http.interceptor.RequestEncryptInterceptor
import app.http.interceptor.ResponseDecryptInterceptor
import app.network.api.HttpService
import app.support.AppConfig
import app.dns.DnsUtil
import netcore.ApiConfig
import okhttp3.Dns
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import ssl.SslConfig
import java.net.InetAddress
import java.util.concurrent.TimeUnit

class ApiFactory private constructor() {
    private var apiService: HttpService? = null
    /**
     * Double-checked creation: the outer null test skips locking once the service exists, and the
     * inner one stops a thread that waited on the lock from building a second instance.
     */
    fun api(): HttpService {
        if (apiService == null) {
            synchronized(this) {
                if (apiService == null) {
                    val builder = Retrofit.Builder()
                        .client(client)

                    // When the config returns no base URL, callers rely on full URLs passed per
                    // request, and a placeholder stands in for the base Retrofit requires.
                    val baseUrl = ApiConfig.baseUrl()
                    if (baseUrl != null) {
                        builder.baseUrl(baseUrl)
                    } else {
                        builder.baseUrl("http://localhost/")
                    }

                    apiService = builder.build().create(HttpService::class.java)
                }
            }
        }
        return apiService!!
    }

    private var longTimeoutEnabled = true

    /**
     * OkHttp runs these interceptors on the request in the order added and on the response in
     * reverse, so reordering them changes what each one sees.
     */
    private val client: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val builder = OkHttpClient.Builder()
            .dns(object : Dns {

                override fun lookup(hostname: String): List<InetAddress> {
                    val addresses = DnsUtil.resolveHost(hostname)
                    // A null result from DnsUtil means no custom answer, so the system resolver
                    // handles the name.
                    return addresses ?: Dns.SYSTEM.lookup(hostname)
                }
            })
            .addInterceptor(JsonResponseInterceptor.instance)
            .addInterceptor(HeaderInjectInterceptor())
            .addInterceptor(RequestEncryptInterceptor())
            .addInterceptor(ResponseDecryptInterceptor())
            .addInterceptor(LogInterceptor())
            .addInterceptor(ExtraParamsInterceptor())
            .connectTimeout(20, TimeUnit.SECONDS)

        // Read once when the client is first built: a debug build with longTimeoutEnabled still
        // true waits 120 seconds for reads, any release build waits 20.
        builder.readTimeout(if (AppConfig.isDebug && longTimeoutEnabled) 120 else 20, TimeUnit.SECONDS)

        if (AppConfig.isDebug) {
            builder.sslSocketFactory(SslConfig.socketFactory(), SslConfig.trustManagers()[0])
        }

        builder.build()
    }

    companion object {
        val instance: ApiFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ApiFactory()
        }
    }
}
