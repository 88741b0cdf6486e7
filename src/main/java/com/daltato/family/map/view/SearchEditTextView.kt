/*
 * Builds its one child in code: a single-line ClickGetFocusEditText with a fixed search hint that
 * fills the frame's width; callers reach it through edInput.
 */
package com.daltato.family.map.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The map page's search box. */
class SearchEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val edInput = ClickGetFocusEditText(context).also {
        it.hint = "搜索地点"
        it.isSingleLine = true
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
