/*
 * Declares Retrofit endpoints for generic GET, POST, PUT and DELETE calls plus a streamed GET
 * download. Each call takes its target through @Url along with header and query maps. Each method
 * returns an unexecuted Call of raw ResponseBody, so callers choose synchronous or asynchronous
 * execution and parse the body themselves.
 */
package app.network.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface HttpService {

    /**
     * get请求
     */
    @GET
    fun get(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Url url: String,
        @QueryMap queries: Map<String, @JvmSuppressWildcards String>
    ): Call<ResponseBody>

    /**
     * post请求
     */
    @POST
    fun post(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Url url: String,
        @QueryMap queries: Map<String, @JvmSuppressWildcards String>,
        @Body body: RequestBody
    ): Call<ResponseBody>

    /**
     * put请求
     */
    @PUT
    fun put(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Url url: String,
        @QueryMap queries: Map<String, @JvmSuppressWildcards String>,
        @Body body: RequestBody
    ): Call<ResponseBody>

    /**
     * delete请求
     */
    @DELETE
    fun delete(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Url url: String,
        @QueryMap queries: Map<String, @JvmSuppressWildcards String>
    ): Call<ResponseBody>

    /**
     * download请求
     */
    @GET
    @Streaming
    fun downloadStream(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queries: Map<String, String>
    ): Call<ResponseBody>

}
