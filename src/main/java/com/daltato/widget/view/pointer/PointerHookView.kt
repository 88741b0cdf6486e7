/*
 * A plain View with no attribute set that only carries an InfoHooks object exposing two page-name
 * strings to whoever reads it.
 */
package com.daltato.widget.view.pointer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

@SuppressLint("ViewConstructor")
class PointerHookView(
    context: Context,
    val infoHooks: InfoHooks,
) : View(context, null) {
    interface InfoHooks {
        val pageNameEn: String
        val pageNameZh: String
    }
}
