/*
 * Callback with one no-argument click method for callers to implement.
 */
package com.daltato.widget.bindingadapter

/**
 * 回调
 */
interface ClickCallBack {
    fun onClick()
}
