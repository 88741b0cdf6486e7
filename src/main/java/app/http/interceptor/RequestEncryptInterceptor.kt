/*
 * Encrypts the body of POST and PUT requests to hosts whose base URL starts with wmc, using
 * CipherFacade.encrypt, and sends the request on with the same content type. Multipart bodies,
 * other methods, other hosts and bodyless requests pass through unchanged. Any failure while
 * encrypting falls back to sending the original request.
 */
package app.http.interceptor

import android.util.Log
import crypto.CipherFacade
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.Locale

/**
 * 请求参数 加密
 */
class RequestEncryptInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request();
        // Default charset, replaced by the body's declared charset when its content type names
        // one.
        var charset = Charset.forName("UTF-8")
        //获取请求方式
        var method = request.method.lowercase(Locale.getDefault());
        method = method.trim()
        // 获取请求的baseUrl
        val baseUrl = (request.url.scheme + "://" + request.url.host + "/").trim()
        // 判断url
        if (baseUrl.startsWith("http://wmc") || baseUrl.startsWith("https://wmc")) {
            if ("post".equals(method) || "put".equals(method)) {
                //判断请求体是否为空
                if (request.body != null) {
                    //获取请求类型（json、form表单）
                    val requestContentType: MediaType? = request.body!!.contentType()
                    if (requestContentType != null) {
                        charset = requestContentType.charset(charset);
                        val type: String = requestContentType.type.lowercase(Locale.getDefault())
                        //文件类型请求不需要加密
                        if ("multipart" == type) {
                            return chain.proceed(request)
                        }
                    }
                    //请求体字符串
                    var paramsStr = ""
                    try {
                        val buffer = Buffer()
                        //将请求体写入缓冲区
                        request.body!!.writeTo(buffer)
                        //读取缓冲区数据
                        paramsStr = buffer.readString(charset)
                            .trim()
                        // A form body is URL-decoded before CipherFacade.encrypt; a JSON body is
                        // taken as it is. A null result becomes an empty body.
                        if (requestContentType?.subtype != "json") paramsStr =
                            URLDecoder.decode(paramsStr, "utf-8")
                        //对参数进行加密
                        paramsStr = CipherFacade.encrypt(paramsStr) ?: ""
                        //生成新请求体
                        val mBody: RequestBody = RequestBody.create(
                            requestContentType, paramsStr
                        )
                        val newRequestBuilder = request.newBuilder()
                        // The method is set again so the rebuilt request keeps POST or PUT with
                        // the encrypted body.
                        if ("post" == method) {
                            newRequestBuilder.post(mBody)
                        } else if ("put" == method) {
                            newRequestBuilder.put(mBody)
                        }
                        request = newRequestBuilder.build()
                    } catch (e: Exception) {
                        Log.e("PBPB", "加密异常====》$e")
                        return chain.proceed(request)
                    }
                }
            }
        }
        return chain.proceed(request)
    }
}
