/*
 * Collects the pieces of one HTTP request (URL parameters, body parameters, headers, a JSON
 * string, an optional file and a progress callback) through chained calls, then hands itself to a
 * new RequestDispatcher on execute. Scalars such as URL, method and content type live in the data
 * Bundle under fixed keys that RequestDispatcher reads back with its own defaults.
 */
package app.network

import android.os.Bundle
import app.network.api.RequestParams
import java.io.File
import netcore.RequestBuilderBase

class RequestBuilder private constructor() : RequestBuilderBase, RequestParams {

    companion object {
        fun create(): RequestBuilderBase {
            return RequestBuilder()
        }
    }

    val params = LinkedHashMap<String, String>()

    override val headers = LinkedHashMap<String, String>()

    /**
     * form is a read view of params, so entries added by putParams show up here; queries likewise
     * views bodyParams.
     */
    override val form: Map<String, String> = params

    val bodyParams = LinkedHashMap<String, String>()

    override val queries: Map<String, String> = bodyParams

    override val data = Bundle()

    /**
     * Ignores progress until updateProgress replaces it.
     */
    private var progressListener: ((Long, String) -> Unit) = { t, s -> }

    override val progress: (Long, String) -> Unit
        get() = progressListener


    override var file: File? = null

    private fun getDispatcher() = RequestDispatcher()

    suspend override fun execute() = getDispatcher().execute(this)

    /**
     * Entries with an empty key are skipped; a repeated key overwrites the earlier value but keeps
     * its first position in the map.
     */
    override fun putParams(parameters: Map<String, String>): RequestBuilderBase  {
        for ((k, v) in parameters) {
            if (k.isNotEmpty()) {
                params[k] = v
            }
        }
        return this
    }

    override fun putHeaders(parameters: Map<String, String>): RequestBuilderBase {
        for ((k, v) in parameters) {
            if (k.isNotEmpty()) {
                headers[k] = v
            }
        }
        return this
    }

    override fun putBodyParams(parameters: Map<String, String>): RequestBuilderBase {
        for ((k, v) in parameters) {
            if (k.isNotEmpty()) {
                bodyParams[k] = v
            }
        }
        return this
    }

    override fun url(url: String): RequestBuilderBase {
        // Empty strings are ignored, leaving the dispatcher's defaults (base URL, GET,
        // form-urlencoded) in effect.
        if (url.isNotEmpty()) data.putString("url", url)
        return this
    }

    override fun method(method: String): RequestBuilderBase {
        if (method.isNotEmpty()) data.putString("method", method)
        return this
    }

    override fun contentType(contentType: String): RequestBuilderBase {
        if (contentType.isNotEmpty()) data.putString("content-type", contentType)
        return this
    }


    override fun attachFile(file: File?): RequestBuilderBase {
        this.file = file
        return this
    }

    override fun setJsonString(jsonString: String?): RequestBuilderBase {
        if (!jsonString.isNullOrEmpty()) data.putString("json_string", jsonString)
        return this
    }

    /**
     * 传输进度
     */
    override suspend fun updateProgress(progressListener: (Long, String) -> Unit): RequestBuilderBase {
        this.progressListener = progressListener
        return this
    }
}
