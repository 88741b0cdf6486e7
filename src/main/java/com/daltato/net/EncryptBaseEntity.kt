/*
 * Response wrapper; setNewData replaces its data through an unchecked cast.
 */
package com.daltato.net

import androidx.annotation.Keep

@Keep
data class EncryptBaseEntity<T>(val code: Int, val msg: String?, var data: T) {
    @Suppress("UNCHECKED_CAST")
    fun setNewData(newData: Any?) {
        data = newData as T
    }
}
