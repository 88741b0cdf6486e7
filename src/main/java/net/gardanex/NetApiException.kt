/*
 * Carries a code, message and detail for network API failures, and create picks the message
 * according to the code.
 */
package net.gardanex

class NetApiException(
    val code: Int,
    val msg: String?,
    val detail: String?
) : Exception(msg) {

    companion object ErrorFactory {

        const val CODE_CONTENT_TYPE_ERROR = -2
        const val CODE_METHOD_ERROR = -1
        const val CODE_NORMAL_ERROR = -3

        fun create(code: Int, msg: String? = "", detail: String? = ""): NetApiException {
            // Content-type errors keep msg, with null becoming "". Method errors fall back to "no
            // such method" when msg is null or empty. Any other code, e.g. -3 or 500, gets a fixed
            // retry text ending in that code.
            val temp = when (code) {
                CODE_CONTENT_TYPE_ERROR -> msg ?: ""
                CODE_METHOD_ERROR -> if (msg.isNullOrEmpty()) "no such method" else msg
                else -> "您的网络好像不太给力，请稍后再试~ $code"
            }
            return NetApiException(code, temp, detail)
        }

    }

}
