/*
 * Binding adapter that forwards each non-null attribute to DragNestedScrollView.setEnableDrag
 * through its own named-argument call; a null attribute makes no call for that direction.
 */
package com.daltato.widget.view.bindingadapter

import androidx.databinding.BindingAdapter
import com.daltato.widget.view.scroll.DragNestedScrollView

@BindingAdapter(
    requireAll = false,
    value = ["enableDown", "enableUp"]
)
fun DragNestedScrollView.setEnableDrag(
     enableDown: Boolean?,
     enableUp: Boolean?
) {
    enableDown?.run {
        this@setEnableDrag.setEnableDrag(isEnableDragDown = this)
    }
    enableUp?.run {
        this@setEnableDrag.setEnableDrag(isEnableDragUp = this)
    }
}
