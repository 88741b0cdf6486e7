/*
 * Copies the entries of new into old when old has any; otherwise it returns new, or a fresh empty
 * HashMap.
 */
package com.daltato.widget.view.extend

fun addCopy(old: MutableMap<String, Any>?, new: MutableMap<String, Any>?): MutableMap<String, Any> {
    return if (old.isNullOrEmpty()) {
        if (new.isNullOrEmpty()) HashMap() else new
    } else {
        new?.forEach { old[it.key] = it.value }
        old
    }
}
