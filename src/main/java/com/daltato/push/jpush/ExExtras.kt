/*
 * Holds the path carried in a notification's n_extras object.
 */
package com.daltato.push.jpush

import androidx.annotation.Keep

@Keep
data class ExExtras(val path: String) {
    override fun toString(): String {
        return "ExExtras(paths='$path')"
    }
}
