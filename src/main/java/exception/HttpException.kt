package exception

import java.io.IOException

/** A response with an HTTP error status. */
class HttpException(val code: Int) : IOException("HTTP $code") {
    companion object {
        /**
         * Same as the constructor; the message reads, for example, "HTTP 404".
         */
        fun create(code: Int) = HttpException(code)
    }
}
