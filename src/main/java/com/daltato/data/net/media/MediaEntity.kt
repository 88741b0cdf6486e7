/*
 * Adapts a response with a numeric code, an error flag, two message fields and a payload T to the
 * BaseEntity accessors.
 */
package com.daltato.data.net.media

import androidx.annotation.Keep
import com.daltato.data.protocol.BaseEntity

@Keep
class MediaEntity<T>(
    private val code: Int,
    private val msg: String?,
    private val message: String?,
    private val error: Boolean,
    private val data: T,
) : BaseEntity<T> {
    override fun getCode(): String {
        return code.toString()
    }

    override fun getMsg(): String {
        // Uses msg first, then message, and otherwise returns an empty string.
        return if (!msg.isNullOrEmpty()) {
            msg
        } else if (!message.isNullOrEmpty()) {
            message
        } else {
            ""
        }
    }

    /**
     * Success depends only on the error flag; code is not consulted.
     */
    override fun isOK(): Boolean {
        return !error
    }

    override fun getData(): T {
        return data
    }
}
