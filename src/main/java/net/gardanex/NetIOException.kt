/*
 * Wraps another exception as an IOException and records the request url.
 */
package net.gardanex

import java.io.IOException

class NetIOException(
    srcException: Exception,
    val url: String?
) : IOException(srcException) {

    /**
     * Starts from the cause's toString, which the IOException(cause) constructor uses as the
     * message.
     */
    override val message: String? get() = buildString {
        append(super.message)
        append("; url=")
        append(url ?: "")
    }

    override fun toString(): String = "NetIOException(msg=\'$message\', url=\'$url\')"

}
