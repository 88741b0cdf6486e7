/*
 * A chainable request builder: the setters for query, header and body parameters, URL, method,
 * content type, file and JSON body each return the builder. execute is a suspend call that sends
 * the request and returns the raw Retrofit response.
 */
package netcore

import app.network.api.RequestParams
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

/** Builds a request to the app's backend and sends it. */
interface RequestBuilderBase : RequestParams {
    suspend fun execute(): Response<ResponseBody>
    fun putParams(parameters: Map<String, String>): RequestBuilderBase
    fun putHeaders(parameters: Map<String, String>): RequestBuilderBase
    fun putBodyParams(parameters: Map<String, String>): RequestBuilderBase
    fun url(url: String): RequestBuilderBase
    fun method(method: String): RequestBuilderBase
    fun contentType(contentType: String): RequestBuilderBase
    fun attachFile(file: File?): RequestBuilderBase
    fun setJsonString(jsonString: String?): RequestBuilderBase
    suspend fun updateProgress(progressListener: (Long, String) -> Unit): RequestBuilderBase
}
