/*
 * Decrypts successful responses from hosts whose base URL starts with wmc. The body is buffered,
 * read from a clone and parsed as EncryptBaseEntity, and a string data field is decrypted and
 * replaced by the parsed JSON object or array. The entity is serialized back to JSON and returned
 * as a new body with the original content type. Unsuccessful responses, other hosts and empty
 * bodies are returned as received, and on any exception the original response is returned.
 */
package app.http.interceptor

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.daltato.net.EncryptBaseEntity
import crypto.CipherFacade
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.nio.charset.Charset

/**
 * 响应内容解密
 */
class ResponseDecryptInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // 判断请求是否成功
        if (response.isSuccessful) {
            //获取响应主体
            val responseBody = response.body
            if (responseBody != null) {
                val baseUrl = (request.url.scheme + "://" + request.url.host + "/").trim()
                if (baseUrl.startsWith("http://wmc") || baseUrl.startsWith("https://wmc")) {
                    try {
                        val source = responseBody.source()
                        // Buffers the whole body; reading a clone below leaves it readable if the
                        // original response is returned after a failure.
                        source.request(Long.MAX_VALUE)
                        val buffer = source.buffer
                        var charset =
                            Charset.forName("UTF-8")
                        val contentType = responseBody.contentType()
                        if (contentType != null) {
                            // The body's declared charset wins over the UTF-8 default.
                            charset = contentType.charset(charset)
                        }
                        //获取响应体的json字符串
                        val json = buffer.clone().readString(charset!!)
                        val gson = Gson().newBuilder().create()

                        var dataEntity: EncryptBaseEntity<*>? = null
                        // A body holding JSON null or empty text gives a null entity, so the data
                        // check below is skipped.
                        dataEntity = gson.fromJson(json, EncryptBaseEntity::class.java)
                        if (dataEntity?.data != null && dataEntity.data is String) {
                            val encryptResponse =
                                CipherFacade.decrypt(dataEntity.data as String)
                            // 将原来的String类型的data变为解析后JsonObject类型
                            try {
                                // If the decrypted text is neither an object nor an array, the
                                // second parse throws and the outer catch returns the original
                                // response.
                                dataEntity.setNewData(
                                    JsonParser.parseString(encryptResponse).asJsonObject
                                )
                            } catch (e: Exception) {
                                dataEntity.setNewData(
                                    JsonParser.parseString(encryptResponse).asJsonArray
                                )
                            }
                        }
                        //解密完成以后，将响应的json字符串存储
                        var afterDecryptResponse =
                            Gson().newBuilder().create().toJson(dataEntity)

                        if (afterDecryptResponse == null) {
                            afterDecryptResponse = ""
                        } else {
                            afterDecryptResponse = afterDecryptResponse.trim()
                        }

                        //将解密后的json字符串生成响应体返回
                        val newResponseBody: ResponseBody = ResponseBody.create(
                            contentType, afterDecryptResponse
                        )
                        // Only the body is replaced; the status and headers come from the original
                        // response.
                        return response.newBuilder().body(newResponseBody).build()
                    } catch (e: Exception) {
                        Log.e("PBPB", "解密异常 直接返回====》$e")
                    }
                } else {
                    return response
                }
            } else {
                Log.e("PBPB", "响应体为空不需要解密")
                return response
            }
        }
        return response
    }
}
