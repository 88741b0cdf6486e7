/*
 * Maps a head (code and message) plus a BaseData payload onto BaseEntity.
 */
package com.daltato.data.net.daltato

import androidx.annotation.Keep
import com.daltato.data.protocol.BaseEntity

@Keep
data class NetRequestInfo<T : BaseData>(
        val head: Head? = null,
        private val data: T? = null
) : BaseEntity<T?> {

    override fun getData(): T? = data

    /**
     * A non-null payload errcode overrides the head code; with neither, the result is "".
     */
    override fun getCode(): String {
        return data?.errcode ?: head?.code.orEmpty()
    }

    override fun getMsg(): String {
        return head?.msg.orEmpty()
    }

    /**
     * Needs head code "200", a payload, and a payload errcode that is null, empty, "200" or "ok";
     * for example, head "200" with errcode "10000" fails.
     */
    override fun isOK(): Boolean {
        return "200" == this.head?.code.orEmpty()
                && this.data != null
                && (this.data.errcode.isNullOrEmpty() ||
                "200" == this.data.errcode ||
                "ok" == this.data.errcode)
    }

    @Keep
    data class Head(
            val code: String? = null,
            val msg: String? = null
    )
}
