/*
 * Adapts a response made of a numeric code, two message fields, an error flag and data to
 * BaseEntity.
 */
package com.daltato.data.net.daltato

import androidx.annotation.Keep
import com.daltato.data.protocol.BaseEntity

@Keep
data class JavaNetEntity<T>(
        private val code: Int,
        private val msg: String?,
        private val message: String?,
        private val error: Boolean,
        private val data: T
) : BaseEntity<T> {
    /**
     * An Int code of 200 is returned as "200".
     */
    override fun getCode(): String = code.toString()

    override fun getData(): T = data

    /**
     * msg wins when non-empty; with both blank the result is "" rather than null.
     */
    override fun getMsg(): String = when {
        !msg.isNullOrEmpty() -> msg
        !message.isNullOrEmpty() -> message
        else -> ""
    }

    /**
     * Success depends only on the error flag, not on code.
     */
    override fun isOK(): Boolean = !error
}
