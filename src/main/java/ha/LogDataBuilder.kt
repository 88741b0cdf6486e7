/*
 * Gathers labelled fields for one abnormal-request log entry and wraps them in LogData;
 * AbnormalLogWriter writes an entry as JSON through the error log.
 */
package ha

import com.daltato.abnormal.repository.LogData
import logging.AndroidErrorType
import logging.LogField
import java.lang.reflect.Type

/** Collects the fields of one abnormal-request log entry. */
class LogDataBuilder {
    private val fields = LinkedHashMap<String, String>()

    /**
     * Null values are skipped; a repeated field overwrites the value but keeps its first position.
     */
    internal fun putString(field: LogField, value: String?) = apply { if (value != null) fields[field.label] = value }

    internal fun putMap(field: LogField, value: Map<String, String?>?) = apply { if (value != null) fields[field.label] = value.toString() }

    internal fun setErrorType(type: AndroidErrorType) = putString(LogField.LOG_ERR_TYPE, type.message)

    fun setRawResponse(response: String, type: Type) = apply {
        putString(LogField.LOG_RESPONSE, response)
        putString(LogField.LOG_FORMAT_OBJECT_CLASS, type.toString())
    }

    /**
     * Shares the response field with setRawResponse, so the later call wins.
     */
    fun setErrorBody(body: String) = putString(LogField.LOG_RESPONSE, body)

    /**
     * The time is stamped at build and overrides any earlier LOG_TIME value.
     */
    fun build() = LogData("android_abnormal", "android", listOf(fields + (LogField.LOG_TIME.label to System.currentTimeMillis().toString())))
}

/** Writes abnormal-request log entries to the app's log. */
class AbnormalLogWriter {
    fun write(data: LogData) = logging.Logger.e(app.util.GsonUtils.toJson(data))
}
