/*
 * Logs each HTTP call as one block: the request URL with its scheme rewritten, the headers, a
 * loggable JSON or form body, and the JSON response text, with encrypted parts decrypted for
 * display. The response body is read from a cloned buffer, so callers still receive it unconsumed.
 * Success is judged from the JSON code through up to three model types, and the result picks the
 * log channel. The log-store endpoint goes to logPointer, successful calls go to
 * logNetRequestDebug, and the rest go to logNetRequest. Errors from the chain are logged and
 * rethrown.
 */
package app.http.interceptor

import app.net.NetLogger
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.daltato.data.net.daltato.BaseData
import com.daltato.data.net.daltato.JavaNetEntity
import com.daltato.data.net.daltato.NetRequestInfo
import com.daltato.data.protocol.BaseEntity
import com.daltato.net.EncryptBaseEntity
import app.support.AppConfig
import crypto.CipherFacade
import com.moczul.ok2curl.CurlBuilder
import com.moczul.ok2curl.Options as CurlOptions
import logging.Logger
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.IOException

class LogInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val requestStringBuilder = StringBuilder()
        requestStringBuilder.append("\n")
        requestStringBuilder.append("request url: ")


        requestStringBuilder.append(
            request.url.toString().replace("http:", "demoapp:")
                .replace("https:", "demoapp:")
        )
        requestStringBuilder.append("\n")
        requestStringBuilder.append("request headers: ")
        val headersStr = request.headers.toMap()
        requestStringBuilder.append(NetLogger.mapToString(headersStr))
        // Calls whose URL starts with this log-store address are printed through logPointer,
        // whatever their outcome.
        val isSlsLogRequest =
            request.url.toString().startsWith("http://log-project.example/logstores")

        // 记录请求体
        if (request.body != null) {
            // The body is copied into a local buffer only to build the log text.
            val buffer = Buffer()
            request.body?.writeTo(buffer)
            // 判断是否可以安全记录日志
            val canLog =
                isJsonMediaType(request.body!!.contentType()) || request.body is FormBody

            if (canLog) {
                var json: String = buffer.readString(Charsets.UTF_8)
                if (json.isNotEmpty()) {
                    val baseUrl = (request.url.scheme + "://" + request.url.host + "/").trim()
                    // For wmc hosts the logged body, already encrypted, is passed through
                    // CipherFacade.decrypt, and a null result logs as empty.
                    if (baseUrl.startsWith("http://wmc") || baseUrl.startsWith("https://wmc")) {
                        json = CipherFacade.decrypt(json) ?: ""
                    }
                }
                requestStringBuilder.append("request body: ").append(json)
            } else {
                requestStringBuilder.append("request body: ").append("过长的请求参数不执行打印")
            }
        }

        // 记录响应
        val responseStringBuilder = StringBuilder()
        responseStringBuilder.append("\t")

        var isSuccessCall = false
        return try {
            val response = chain.proceed(request)
            val responseBody = response.body
            // Starts from the HTTP status and is then overwritten by whichever JSON model below
            // parses, so a 200 reply with code 500 in an EncryptBaseEntity body counts as failed.
            isSuccessCall = response.isSuccessful
            // Skipped when the body is null or its source is already closed; such calls log an
            // empty response.
            if (responseBody != null && responseBody.source().isOpen) {
                // 判断是否可以安全记录日志
                if (isJsonMediaType(responseBody.contentType())) {
                    val source = responseBody.source()
                    // Buffers the whole body and reads a clone, so the response returned below
                    // still carries its full body for the caller.
                    source.request(Long.MAX_VALUE)
                    var responseString = source.buffer.clone().readString(Charsets.UTF_8)
                    val gs = Gson().newBuilder().create()
                    try {
                        // First model: success only when code is 0 or 200.
                        val resultBean: EncryptBaseEntity<*> = gs.fromJson(
                            responseString,
                            EncryptBaseEntity::class.java
                        )
                        isSuccessCall = isSuccessCode(resultBean)

                        //解析data为String的数据
                        if (resultBean.data != null && resultBean.data is String) {
                            // If the decrypted text parses as neither an object nor an array, the
                            // throw skips the re-serialization and the outer catch keeps the raw
                            // text.
                            val encryptResponse =
                                CipherFacade.decrypt(resultBean.data as String)
                            // 将原来的String类型的data变为解析后JsonObject类型
                            try {
                                resultBean.setNewData(
                                    JsonParser.parseString(encryptResponse)
                                        .asJsonObject
                                )
                            } catch (e: Exception) {
                                // 若是json列表时
                                resultBean.setNewData(
                                    JsonParser.parseString(encryptResponse)
                                        .asJsonArray
                                )
                            }

                            // The logged text becomes the re-serialized entity carrying the
                            // decrypted data.
                            responseString = gs.toJson(resultBean)
                        }
                    } catch (e: Exception) {
                        // Any failure above, including an undecryptable data field, lands here;
                        // the original text is logged and success comes from the fallback models.
                        Logger.log(e.message)
                        try {
                            // 兼容 NetRequestInfo 与 JavaNetEntity 两种返回模型，统一判断 code
                            isSuccessCall = isBaseEntityOk(
                                gs.fromJson<NetRequestInfo<BaseData>>(
                                    responseString,
                                    object : TypeToken<NetRequestInfo<BaseData>>() {}.type
                                )
                            )
                        } catch (e: Exception) {
                            try {
                                isSuccessCall =
                                    isBaseEntityOk(
                                        gs.fromJson<JavaNetEntity<*>>(
                                            responseString,
                                            object : TypeToken<JavaNetEntity<*>>() {}.type
                                        )
                                    )
                            } catch (e1: Exception) {
                                Logger.log(e1.message)
                                // 非常规json格式的打印，不处理
                                isSuccessCall = false
                            }
                        }
                    }

                    //对响应的json字符串进行拼接
                    responseStringBuilder.append(responseString)
                } else {
                    //非 json 内容时给个文字提示，不执行任何编码
                    requestStringBuilder.append("过长的响应内容不执行打印")
                }
            }

            // 打印请求和响应信息
            if (isSlsLogRequest) {
                // Log-store calls take this branch first; the remaining calls split into the debug
                // channel on success and logNetRequest otherwise.
                NetLogger.logPointer("👇====request====👇")
                // The curl form is printed here only in debug builds, while the error path below
                // always prints it.
                if (AppConfig.isDebug) {
                    NetLogger.logPointer(getCurlBuilder(request).build())
                }
                NetLogger.logPointer(requestStringBuilder.toString())
                NetLogger.logPointer("response: ")
                NetLogger.logPointer(responseStringBuilder.toString())
                NetLogger.logPointer("👆====END====👆")
            } else if (isSuccessCall) {
                NetLogger.logNetRequestDebug("👇====request====👇")
                if (AppConfig.isDebug) {
                    NetLogger.logNetRequestDebug(getCurlBuilder(request).build())
                }
                NetLogger.logNetRequestDebug(requestStringBuilder.toString())
                NetLogger.logNetRequestDebug("response: ")
                NetLogger.logNetRequestDebug(responseStringBuilder.toString())
                NetLogger.logNetRequestDebug("👆====END====👆")
            } else {
                NetLogger.logNetRequest("👇====request====👇")
                if (AppConfig.isDebug) {
                    NetLogger.logNetRequest(getCurlBuilder(request).build())
                }
                NetLogger.logNetRequest(requestStringBuilder.toString())
                NetLogger.logNetRequest("response: ")
                NetLogger.logNetRequest(responseStringBuilder.toString())
                NetLogger.logNetRequest("👆====END====👆")
            }
            response
        } catch (e: Exception) {
            // On failure the exception message replaces the response text, except for log-store
            // calls, which print whatever response text was built; the exception is rethrown in
            // both cases.
            if (!isSlsLogRequest) {
                NetLogger.logNetRequest("👇====request====👇")
                NetLogger.logNetRequest(getCurlBuilder(request).build())
                NetLogger.logNetRequest(requestStringBuilder.toString())
                NetLogger.logNetRequest("response: ")
                NetLogger.logNetRequest(e.message ?: "request error")
                NetLogger.logNetRequest("👆====END====👆")
            } else {
                NetLogger.logPointer("👇====request====👇")
                NetLogger.logPointer(getCurlBuilder(request).build())
                NetLogger.logPointer(requestStringBuilder.toString())
                NetLogger.logPointer("response: ")
                NetLogger.logPointer(responseStringBuilder.toString())
                NetLogger.logPointer("👆====END====👆")
            }
            throw e
        }
    }

    /**
     * Builds ok2curl's command text for the request, passing 10 * 1024 * 1024 = 10,485,760 as the
     * second argument, an empty list, empty options and a single-space delimiter.
     */
    fun getCurlBuilder(request: Request): CurlBuilder {
        return CurlBuilder(
            request,
            10 * 1024 * 1024L,
            ArrayList(),
            CurlOptions.EMPTY,
            " "
        )
    }

    /**
     * Empty companion; the helpers below are instance members of the interceptor.
     */
    companion object

    /**
     * True only for type text that starts with application/json, so application/json;
     * charset=utf-8 passes but text/json does not.
     */
    fun isJsonMediaType(mediaType: MediaType?): Boolean {
        if (mediaType == null) {
            return false
        }
        return mediaType.toString().startsWith("application/json")
    }

    /**
     * Codes 0 and 200 both count as success; any other code, such as 401, is a failure.
     */
    fun isSuccessCode(stringEntity: EncryptBaseEntity<*>): Boolean {
        return stringEntity.code == 0 || stringEntity.code == 200
    }

    /**
     * A null entity, which Gson gives for empty input, counts as a failure; otherwise the entity's
     * own isOK decides.
     */
    fun isBaseEntityOk(stringEntity: BaseEntity<*>?): Boolean {
        if (stringEntity == null) {
            return false
        }
        return stringEntity.isOK
    }
}
