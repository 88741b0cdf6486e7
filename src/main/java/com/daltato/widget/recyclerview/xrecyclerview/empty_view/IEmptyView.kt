package com.daltato.widget.recyclerview.xrecyclerview.empty_view

/** A list's empty view, which also shows loading and failure. */
interface IEmptyView {
    /**
     * Switch the view between empty, loading, failed and done.
     */
    fun emptyMeg(msg: String?)
    fun loading()
    fun loadFail()
    fun loadFinish()
}
