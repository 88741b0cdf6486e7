package app.net

import app.network.NetHeaderFilter
import com.google.gson.Gson
import exception.HttpException
import ha.LogDataBuilder as LogData
import java.io.File
import java.io.Reader
import java.lang.reflect.Type
import logging.AbnormalLogger
import logging.AndroidErrorType
import okhttp3.ResponseBody
import retrofit2.Response
import http.HeaderManager
import app.network.RequestBuilder

/**
 * 网络请求统一工具类，提供GET/POST请求、响应解析等功能」
 * 该对象封装了网络请求的创建、执行、响应处理及错误处理的统一逻辑，支持JSON数据的解析和文件上传功能，并集成了异常监控上报能力。
 * 使用GSON进行JSON序列化和反序列化，通过HeaderManager管理请求头
 */
object RequestUtils {
    /** Gson 实例，用于 JSON 序列化/反序列化 */
    @JvmField
    val gson: Gson = Gson().newBuilder().create()

    /** 
     * 创建日志数据对象
     * 构建包含请求和响应信息的日志数据，用于异常上报和调试
     * @param url 请求地址
     * @param method 请求方法
     * @param path 请求路径，默认为空字符串
     * @param queries 查询参数映射
     * @param headers 请求头映射
     * @param fields 表单字段映射
     * @param responseCode 响应码，默认为空字符串
     * @param rawResp 原始响应内容，默认为空字符串
     * @param errorCode 错误码，默认为空字符串
     * @return 构建的日志数据对象
     */
    fun createRequest(url: String, method: String, path: String = "", queries: Map<String, String>, headers: Map<String, String>, fields: Map<String, String?>, responseCode: String = "", rawResp: String = "", errorCode: String = ""): LogData {
        //创建一个有序的 Map 用于存储合并后的 header
        val allHeaders = mutableMapOf<String, String>()
        // 先处理主 header，剔除不需要的字段
        val mainHeaders = HeaderManager.getHeaders(NetHeaderFilter("DALTATO-v2"))
        val commonHeaders = HeaderManager.getCommonHeaders()
        //把主 header 和通用 header 合并
        mainHeaders?.let { allHeaders.putAll(it) }
        // Common headers go in after the main ones, so on a duplicate key the common header value
        // is the one kept.
        allHeaders.putAll(commonHeaders)
        return AbnormalLogger.buildLogData(url, method, path, allHeaders, queries, headers, fields, responseCode, rawResp, errorCode)
    }

    /** 
     * 请求失败处理
     * 处理请求失败情况，设置错误类型并上报异常
     * @param logData 日志数据对象
     * @param type 错误类型
     */
    internal fun failRequest(logData: LogData, type: AndroidErrorType) {
        logData.setErrorType(type)
        // XXX 在这里就上报，是不是有点过于激进？
        AbnormalLogger.report(logData)
    }

    /** 
     * 解析响应读取器为指定类型对象，如果解析失败则记录日志并上报异常
     * @param logData 日志数据对象
     * @param reader 响应读取器
     * @param type 目标类型
     * @return 解析后的对象
     */
    fun <T> parseResponse(logData: LogData, reader: Reader?, type: Type): T {
        try {
            return parseJson(reader, type)
        } catch (e: Exception) {
            //解析失败，收集原始响应并记录日志
            val respBuf = StringBuffer()
            // Runs only after parseJson has thrown, so it collects whatever the reader has not yet
            // consumed, not necessarily the whole body. When reader is null, the raw response is
            // recorded as an empty string.
            reader?.forEachLine { respBuf.append(it) }
            logData.setRawResponse(respBuf.toString(), type)
            failRequest(logData, AndroidErrorType.ANDROID_DATA_FORMAT_ERR)
            NetLogger.logNetRequest(e.message ?: "")
            // Rethrows the original exception after reporting, so the caller still sees the parse
            // failure and the report is not the only signal.
            throw e
        }
    }

    /**
     * 发起HTTP GET请求
     * 执行GET请求并返回指定类型的响应数据，包含错误处理和日志记录
     * @param url 请求地址
     * @param headers 请求头映射，默认为空映射
     * @param queries 查询参数映射，默认为空映射
     * @param type 响应数据类型
     * @return 解析后的响应对象
     */
    suspend fun <T> doGet(url: String, headers: Map<String, String> = mapOf(), queries: Map<String, String> = mapOf(), type: Type): T {
        val fullUrl = resolveUrl(url, queries)
        val resp = realRequest(url = fullUrl, method = "GET", queries = queries, headers = headers)
        // The log object is built after the request so it can carry the response code; it is only
        // reported if checkResponse or parsing fails.
        val logData = createRequest(url = fullUrl, method = "GET", queries = queries, headers = headers, fields = mapOf(), responseCode = resp.code().toString())
        checkResponse(resp, logData, fullUrl)
        return parseResponse(logData, resp.body()?.charStream(), type)
    }

    /**
     * 发起HTTP POST请求，使用JSON格式数据
     * 执行POST请求并返回指定类型的响应数据，包含错误处理和日志记录
     * @param url 请求地址
     * @param headers 请求头映射，默认为空映射
     * @param queries 查询参数映射，默认为空映射
     * @param body 请求体数据，默认为空字符串
     * @param type 响应数据类型
     * @param useBaseUrl 是否使用基础URL，默认为true
     * @return 解析后的响应对象
     */
    suspend fun <T> doPostJson(url: String, headers: Map<String, String> = mapOf(), queries: Map<String, String> = mapOf(), body: String? = "", type: Type, useBaseUrl: Boolean? = true): T {
        // With useBaseUrl false or null the URL is used as given and new_base_url in queries is
        // not applied.
        val fullUrl = if (useBaseUrl == true) resolveUrl(url, queries) else url
        val resp = realRequest(url = fullUrl, method = "POST", queries = queries,
                contentType = "application/json;charset=utf-8", headers = headers, fields = mapOf(), body = body ?: "", file = null)
        val logData = createRequest(url = fullUrl, method = "POST", queries = queries, headers = headers, fields = mapOf("json" to body), responseCode = resp.code().toString())
        checkResponse(resp, logData, fullUrl)
        return parseResponse(logData, resp.body()?.charStream(), type)
    }

    /**
     * 检查网络响应。如果响应不成功，则根据 errorBody 上报异常并抛出异常。
     * @param resp 网络响应
     * @param logData 日志数据对象
     * @param requestUrl 请求地址
     * throws HttpException 网络异常
     */
    fun checkResponse(resp: Response<ResponseBody>, logData: LogData, requestUrl: String) {
        if (!resp.isSuccessful) {
            HeaderManager.reportFailedUrl(requestUrl)
            // errorBody().string() consumes the error stream, so it can only be read once here.
            logData.setErrorBody(resp.errorBody()?.string() ?: "")
            failRequest(logData, AndroidErrorType.ANDROID_NET_ERR)
            // Throws after reporting, so callers never receive an unsuccessful response from doGet
            // or doPostJson.
            throw HttpException.create(resp.code())
        }
    }

    /**
     * 将 Reader 中的 JSON 转换为 Kotlin/Java 对象。
     * @param reader 输入的 Reader
     * @param type 目标类型
     * @return 解析后的对象
     */
    fun <T> parseJson(reader: Reader?, type: Type): T {
        return gson.fromJson<T>(reader, type)
    }

    /**
     * 执行真实的HTTP请求
     * 使用RequestBuilderFactory构建请求并执行，包含文件上传进度监听
     * @param url 请求地址
     * @param method 请求方法
     * @param queries 查询参数映射，默认为空映射
     * @param contentType 内容类型，默认为空字符串
     * @param headers 请求头映射，默认为空映射
     * @param fields 表单字段映射，默认为空映射
     * @param body 请求体数据，默认为空字符串
     * @param file 上传文件，可选
     * @param onProgress 进度监听器，默认为无操作监听器
     * @return 网络响应对象
     */
    suspend fun realRequest(url: String, method: String, queries: Map<String, String> = mapOf(), contentType: String = "", headers: Map<String, String> = mapOf(), fields: Map<String, String> = mapOf(), body: String = "", file: File? = null, onProgress: (Long, String) -> Unit = { _, _ -> }): Response<ResponseBody> {
        val builder = RequestBuilder.create().apply {
            method(method).url(url).putHeaders(headers).putParams(queries)
            if (contentType.isNotEmpty()) {
                contentType(contentType)
            }
            // The body is attached only for this exact content type string; a JSON body sent with
            // any other contentType, or an empty body, is silently dropped.
            if (contentType == "application/json;charset=utf-8" && body.isNotEmpty()) {
                setJsonString(body)
            }
            if (fields.isNotEmpty()) {
                putBodyParams(fields)
            }
            // A file that does not exist is skipped without error, and the progress listener is
            // only registered when a file is attached.
            if ((file != null) && file.exists()) {
                attachFile(file)
                updateProgress(onProgress)
            }
        }
        try {
            return builder.execute()
        } catch (e: Exception) {
            // Transport failures (no response at all) are reported here; HTTP error codes are
            // reported separately in checkResponse, so each failure is reported once.
            HeaderManager.reportFailedUrl(url)
            //在这里上报
            val fields = if (contentType == "application/json;charset=utf-8" && body.isNotEmpty()) mapOf("json" to body) else fields
            val logData = createRequest(url = url, method = method, queries = queries, headers = headers, fields = fields, errorCode = e.message ?: "")
            failRequest(logData, AndroidErrorType.ANDROID_NET_ERR)
            throw e
        }
    }

    fun resolveUrl(url: String, queries: Map<String, String>): String {
        // Absolute http or https URLs are never rewritten, even when new_base_url is present.
        if (!(url.startsWith("https://") || url.startsWith("http://")) && queries.containsKey("new_base_url")) {
            // 相对路径且指定了 new_base_url 时拼接新的基础地址
            return (queries["new_base_url"] ?: "").trimEnd('/') + "/" + url.trimStart('/')
        }
        return url
    }
}
