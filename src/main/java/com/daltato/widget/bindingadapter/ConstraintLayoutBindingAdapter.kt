/*
 * Binding adapters that each change one field of a child view's ConstraintLayout.LayoutParams and
 * write the params back so the view is laid out again. Views whose params are not ConstraintLayout
 * params are left unchanged.
 */
package com.daltato.widget.bindingadapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import display.DensityUtils

/*
* 处理 ConstraintLayout 子 View 属性注入
* */

@BindingAdapter("guideBegin")
fun View.guideBegin(guideBegin: Float) {
    val param = (this.layoutParams as? ConstraintLayout.LayoutParams) ?: return
    // The value is converted through DensityUtils.dpToPx before it becomes the guide's start
    // offset.
    param.guideBegin = DensityUtils.dpToPx(context, guideBegin)
    layoutParams = param
}

@BindingAdapter("topToTop")
fun View.topToTop(topToTop: Int) {
    val param = (this.layoutParams as? ConstraintLayout.LayoutParams) ?: return
    param.topToTop = topToTop
    layoutParams = param
}

@BindingAdapter("bottomToBottom")
fun View.bottomToBottom(bottomToBottom: Int) {
    val param = (this.layoutParams as? ConstraintLayout.LayoutParams) ?: return
    param.bottomToBottom = bottomToBottom
    layoutParams = param
}

@BindingAdapter("bottomToTop")
fun View.bottomToTop(bottomToTop: Int) {
    val param = (this.layoutParams as? ConstraintLayout.LayoutParams) ?: return
    param.bottomToTop = bottomToTop
    layoutParams = param
}

@BindingAdapter("endToStart")
fun View.endToStart(endToStart: Int) {
    val param = (this.layoutParams as? ConstraintLayout.LayoutParams) ?: return
    // An id of 0 anchors the end to the parent's end, and any other id anchors it to that view's
    // start. The competing end constraint is reset to -1 so only one of the two stays active.
    if (endToStart == 0) {
        param.endToStart = -1
        param.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    } else {
        param.endToEnd = -1
        param.endToStart = endToStart
    }
    layoutParams = param
}

@BindingAdapter("horizontalBias")
fun View.horizontalBias(horizontalBias: Float) {
    val param = (this.layoutParams as? ConstraintLayout.LayoutParams) ?: return
    param.horizontalBias = horizontalBias
    layoutParams = param
}
