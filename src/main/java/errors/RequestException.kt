package errors

import java.io.IOException

/** A request that could not be built or sent. */
class RequestException(val code: Int, message: String) : Exception(message) {
    /**
     * Not an IOException, so catch blocks for IOException let it through.
     */
    companion object {
        fun create(code: Int, message: String) = RequestException(code, message)
    }
}

/** A request that failed on its way, with the URL it was for. */
class NetRequestException(cause: Throwable, val url: String) : IOException("request failed: $url", cause)
