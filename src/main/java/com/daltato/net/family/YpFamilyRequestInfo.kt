/*
 * Adapts an integer-coded response to BaseEntity: code 0 means success, and code and msg are
 * returned as strings, with a null msg becoming "null".
 */
package com.daltato.net.family

import androidx.annotation.Keep

import com.daltato.data.protocol.BaseEntity

/**
 * @description : 品牌系统网络请求的公共返回信息
 */
@Keep
data class YpFamilyRequestInfo<T>(private var code: Int, private var msg: String?, private var data: T) : BaseEntity<T> {
    override fun isOK(): Boolean {
        return code == 0
    }

    override fun getCode(): String {
        return this.code.toString()
    }

    override fun getMsg(): String {
        return this.msg.toString()
    }

    override fun getData(): T {
        return data
    }
}
