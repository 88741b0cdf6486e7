/*
 * Turns a RequestBuilder into one blocking Retrofit call on the shared HttpService. execute reads
 * method, URL, content type and JSON from the builder's Bundle with defaults, filters the
 * parameter and header maps, then picks a helper by method and, for POST and PUT, by exact
 * content-type string. The builder's form map travels as the params argument of every service
 * call, while its queries map becomes the form or multipart body. Unsupported combinations throw
 * RequestException with a negative code.
 */
package app.network

import android.util.Log
import app.network.api.RequestParams
import errors.RequestException
import java.io.File
import netcore.ApiConfig
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import progress.ProgressListener
import progress.ProgressRequestBody
import retrofit2.Response

class RequestDispatcher {
    fun execute(builder: RequestBuilder): Response<ResponseBody> {
        val d = builder.data
        // Missing keys fall back to GET, the configured base URL and form-urlencoded, so a builder
        // given only a url issues a GET.
        val method = d.getString("method", "GET")
        val url = d.getString("url", ApiConfig.baseUrl())
        val contentType =
            d.getString("content-type", "application/x-www-form-urlencoded;charset=utf-8")
        val params = builder.form.let { map -> map.filterParams() }
        val queries = builder.queries.let { map -> map.filterParams() }
        val headers = builder.headers.let { map -> map.filterParams() }
        // A missing JSON string becomes empty, so a JSON POST without setJsonString sends an empty
        // body.
        val json = d.getString("json_string", "") ?: ""
        // Content types are compared as whole strings: "application/json" without the charset
        // suffix reaches the else branch and throws code -2. Codes used: -1 unknown method, -2
        // unknown content type, -3 multipart without a file.
        when (method) {
            "GET" -> return get(headers, url, params)
            "DOWNLOAD" -> return download(headers, url, params)
            "POST" ->
                when (contentType) {
                    "application/x-www-form-urlencoded;charset=utf-8" -> return postForm(
                        headers,
                        url,
                        params,
                        queries
                    )

                    "multipart/form-data;charset=utf-8" -> {
                        val file = builder.file
                        val progressListener = builder.progress
                        // Multipart POST requires attachFile to have been called with a non-null
                        // file.
                        if (null != file) {
                            return upload(headers, file, url, params, queries, progressListener)
                        } else {
                            throw RequestException.create(-3, "file can not be null")
                        }
                    }

                    "application/json;charset=utf-8" -> return postJson(headers, url, params, json)
                    else -> throw RequestException.create(-2, "no such content type: $contentType")
                }

            "PUT" ->
                when (contentType) {
                    "application/x-www-form-urlencoded;charset=utf-8" -> return putForm(
                        headers,
                        url,
                        params,
                        queries
                    )

                    "application/json;charset=utf-8" -> return putJson(headers, url, params, json)
                    else -> throw RequestException.create(-2, "no such content type: $contentType")
                }

            "DELETE" -> return delete(headers, url, params)
            else -> throw RequestException.create(-1, "no such method: $method")
        }
    }

    /**
     * 过滤无效的数参
     */
    private fun Map<String, String?>.filterParams(): Map<String, String> {
        // Drops entries with an empty key, a null value or the key new_base_url, keeping insertion
        // order; for example {a=1, ""=x, new_base_url=h} becomes {a=1}.
        val params = LinkedHashMap<String, String>()
        this.forEach {
            val k = it.key
            val v = it.value
            if (k.isNotEmpty() && v != null && it.key != "new_base_url") {
                params[k] = v
            }
        }
        return params
    }

    /**
     * Each helper calls execute() on the Retrofit Call, so it blocks the calling thread until a
     * response arrives or an I/O error is thrown.
     */
    private fun get(headers: Map<String, String>, url: String, params: Map<String, String>) =
        ApiFactory.instance.api().get(headers, url, params).execute()

    private fun download(headers: Map<String, String>, url: String, params: Map<String, String>) =
        ApiFactory.instance.api().downloadStream(url, headers, params).execute()

    private fun delete(headers: Map<String, String>, url: String, params: Map<String, String>) =
        ApiFactory.instance.api().delete(headers, url, params).execute()

    fun upload(
        headers: Map<String, String>, file: File, url: String,
        params: Map<String, String>, queries: Map<String, String>, progressListener: (Long, String) -> Unit
    ): Response<ResponseBody> {
        // FORM type makes the body multipart/form-data.
        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // body parts come from the body parameters, the url parameters go to the query
        val filteredQueries = queries.filterParams()
        // Filtered a second time; the result matches since execute has already filtered.
        filteredQueries.forEach { bodyBuilder.addFormDataPart(it.key, it.value) }

        val filePart = MultipartBody.Part.createFormData(
            "file",
            file.name ?: "",
            file.asRequestBody("image/*".toMediaTypeOrNull())
        )


        Log.e("文件总长度", filePart.body.contentLength().toString() + "," + file.length())

        val body = bodyBuilder.addPart(filePart).build()


        // The wrapper reports bytes written through ProgressListener; each report is forwarded
        // with the file's absolute path as the second argument.
        val proRequestBody = ProgressRequestBody(body, object : ProgressListener {
                override fun onProgress(current: Long) {
                    progressListener(current, file.absolutePath)
                }
            })
        return ApiFactory.instance.api()
            .post(headers, url, params, proRequestBody)
            .execute()
    }

    /**
     * post-json
     */
    fun postJson(
        headers: Map<String, String>, url: String,
        params: Map<String, String>, json: String
    ): Response<ResponseBody> {
        // The JSON string is sent verbatim; it is not parsed or validated here.
        val jsonBody = json.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        return ApiFactory.instance.api().post(headers, url, params, jsonBody).execute()

    }

    fun postForm(
        headers: Map<String, String>,
        url: String,
        params: Map<String, String>,
        queries: Map<String, String>
    ): Response<ResponseBody> {
        val formBuilder = FormBody.Builder()
        // Each body parameter becomes a form field, while params go separately as the service's
        // params argument.
        queries.forEach {
            formBuilder.add(it.key, it.value)
        }
        return ApiFactory.instance.api().post(headers, url, params, formBuilder.build())
            .execute()
    }

    fun putForm(
        headers: Map<String, String>,
        url: String,
        params: Map<String, String>,
        queries: Map<String, String>
    ): Response<ResponseBody> {
        val formBuilder = FormBody.Builder()
        queries.forEach {
            formBuilder.add(it.key, it.value)
        }
        return ApiFactory.instance.api().put(headers, url, params, formBuilder.build()).execute()
    }

    fun putJson(
        headers: Map<String, String>,
        url: String,
        params: Map<String, String>,
        json: String
    ): Response<ResponseBody> {
        val jsonBody = json.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        return ApiFactory.instance.api().put(headers, url, params, jsonBody).execute()
    }
}
