/*
 * Holds the path that Gson reads from a notification's extras JSON.
 */
package com.daltato.push.entry

import androidx.annotation.Keep

@Keep
class PushExtraEntity {
    var path: String? = null
        private set
}
