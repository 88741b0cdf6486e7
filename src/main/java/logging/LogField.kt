/*
 * Keys for the abnormal log entries, each with a display label and a flag saying whether it is
 * optional.
 */
package logging

/**
 * The optional flag defaults to false, so only the entries that pass true are marked optional.
 */
internal enum class LogField(val label: String, val optional: Boolean = false) {
    LOG_URL("Url"),
    LOG_REQUEST_TYPE("RequestType"),
    LOG_REQUEST_HEAD("RequestHead"),
    LOG_REQUEST_COMMON_HEAD("RequestCommonHead"),

    // 请求数据格式
    LOG_CONTENT_TYPE("ContentType"),
    LOG_REQUEST_URL_PARAMS("RequestUrlParams", true),

    // 请求体参数
    LOG_REQUEST_BODY("RequestBody", true),

    // 服务器响应数据
    LOG_RESPONSE("Response", true),

    // 服务器响应码
    LOG_RESPONSE_CODE("ResponseCode"),

    // 如果返回的是json数据的话，数据格式
    LOG_FORMAT_DATA("FormatData", true),
    /**
     * Unlike FormatData above, this field is not marked optional.
     */
    LOG_FORMAT_OBJECT_CLASS("FormatObjectClass"),

    // 错误信息
    LOG_ERR_MSG("ErrMsg", true),

    // 错误类型
    LOG_ERR_TYPE("ErrType"),

    // 日志时间
    LOG_TIME("LogTime"),
    ;
}
