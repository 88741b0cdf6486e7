/*
 * Represents an operation's state as a sealed type: Success with data and an optional notice,
 * Error with code, message, cause and extra data, or the Loading singleton.
 */
package com.daltato.data.protocol

import androidx.annotation.Keep

@Keep
sealed class Resource<out R> {

    @Keep
    data class Success<out T>(val data: T, val notifyMsg: String? = null) : Resource<T>()

    @Keep
    data class Error(
        val errorCode: String? = null,
        val errorMsg: String? = null,
        val exception: Throwable? = null,
        var data: Any? = null, //反馈错误信息
    ) : Resource<Nothing>()

    object Loading : Resource<Nothing>()

    override fun toString(): String {
        /**
         * Covers all three subclasses with no else branch, and leaves Error's data out of the
         * text.
         */
        return when (this) {
            is Success -> "Success[data=$data,notifyMsg=$notifyMsg]"
            is Error -> "Error[errorCode=$errorCode,errorMsg=$errorMsg,exception=$exception]"
            Loading -> "Loading"
        }
    }
}
