/*
 * Creates Retrofit service proxies for the backend. All of them share one OkHttp client that has
 * the JSON response interceptor and 20-second connect and read timeouts.
 */
package network

import app.http.interceptor.JsonResponseInterceptor
import netcore.ApiConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit services of the app's backend, on one client.
 */
object ApiServiceCreator {
    /**
     * Built once, on first use, and guarded so concurrent first calls cannot build two clients.
     */
    private val client by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClient.Builder()
            .addInterceptor(JsonResponseInterceptor.instance)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Each call builds a new Retrofit and reads the base URL again, so the URL must be available
     * by then; a null URL throws IllegalArgumentException.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .client(client)
        .baseUrl(requireNotNull(ApiConfig.baseUrl()) { "no API base URL" })
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
