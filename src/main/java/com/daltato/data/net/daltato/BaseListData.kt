/*
 * Holds a list response that may arrive under any of three field names, and exposes one of them
 * through IBaseList.
 */
package com.daltato.data.net.daltato

import androidx.annotation.Keep
import com.daltato.data.protocol.IBaseList

@Keep
open class BaseListData<T>(
    var list: List<T>? = null,
    var lists: List<T>? = null,
    var data: List<T>? = null
) : BaseData(), IBaseList<T> {
    /**
     * Takes the first non-empty of list, lists and data, in that order; if all are null or empty
     * it returns null, never an empty list.
     */
    override val listData: List<T>? get() = when {
        !list.isNullOrEmpty() -> list
        !lists.isNullOrEmpty() -> lists
        data.isNullOrEmpty() -> null
        else -> data
    }

    override fun toString(): String {
        return "list = $list, lists = $lists, data = $data"
    }
}
