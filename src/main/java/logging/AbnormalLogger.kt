/*
 * Collects the request and response details of a network call into a LogDataBuilder keyed by
 * LogField, then builds it and hands the result to one shared AbnormalLogWriter. Callers call
 * buildLogData first, may add more fields to the returned builder, and then call report.
 */
package logging

import com.daltato.abnormal.repository.LogData
import ha.AbnormalLogWriter
import ha.LogDataBuilder

internal object AbnormalLogger {

    /**
     * The writer is lazy, so it is created only on the first report and then reused by every later
     * one.
     */
    private val logger: Lazy<AbnormalLogWriter> = lazy { AbnormalLogWriter() }

    fun buildLogData(
        url: String?,
        requestType: String?,
        contentType: String?,
        requestCommonHead: Map<String, String>?,
        requestHead: Map<String, String>?,
        requestUrlParams: Map<String, String>?,
        requestBody: Map<String, String?>?,
        responseCode: String?,
        response: String?,
        errMsg: String?
    ): LogDataBuilder = LogDataBuilder().apply {
        putString(LogField.LOG_URL, url)
        putString(LogField.LOG_REQUEST_TYPE, requestType)
        putString(LogField.LOG_CONTENT_TYPE, contentType)
        putMap(LogField.LOG_REQUEST_COMMON_HEAD, requestCommonHead)
        putMap(LogField.LOG_REQUEST_HEAD, requestHead)
        putMap(LogField.LOG_REQUEST_BODY, requestBody)
        putMap(LogField.LOG_REQUEST_URL_PARAMS, requestUrlParams)
        putString(LogField.LOG_RESPONSE_CODE, responseCode)
        putString(LogField.LOG_RESPONSE, response)
        putString(LogField.LOG_ERR_MSG, errMsg)
    }

    /**
     * The builder is built on each call and is not kept afterwards.
     */
    fun report(builder: LogDataBuilder) {
        val data: LogData = builder.build()
        logger.value.write(data)
    }
}
