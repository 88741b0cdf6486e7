/*
 * Lets callers switch off scrolling per axis. Both flags start false, so the list cannot scroll
 * until one is set, and even then LinearLayoutManager allows only its own orientation.
 */
package com.daltato.widget.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * description: 是否支持横向竖向滚动
 */
class ScrollControlLinerLayoutManager(context: Context) : LinearLayoutManager(context){
    var isEnableScrollVertical = false
    var isEnableScrollHorizontal = false
    override fun canScrollHorizontally(): Boolean {
        return if(!isEnableScrollHorizontal)false else super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return if(!isEnableScrollVertical)false else super.canScrollVertically()
    }
}
