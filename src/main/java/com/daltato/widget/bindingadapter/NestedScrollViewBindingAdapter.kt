/*
 * Binding adapter that sets a NestedScrollView's scroll-change listener, replacing any listener
 * set before.
 */
package com.daltato.widget.bindingadapter

import androidx.core.widget.NestedScrollView
import androidx.databinding.BindingAdapter

/**
 * NestedScrollView 增加滚动听众
 */
@BindingAdapter("onScrollChangeListener")
internal fun NestedScrollView.bindOnScrollChangeListener(onScrollChangeListener: NestedScrollView.OnScrollChangeListener) {
    setOnScrollChangeListener(onScrollChangeListener)
}
