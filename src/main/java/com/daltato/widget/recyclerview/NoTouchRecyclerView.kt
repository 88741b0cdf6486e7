/*
 * RecyclerView that swallows touch input, so neither it nor its children react to taps or drags.
 */
package com.daltato.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NoTouchRecyclerView : RecyclerView {
    /**
     * A null context fails here with a NullPointerException from the !! before RecyclerView is
     * built.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Intercepting every event, starting with ACTION_DOWN, keeps children from ever receiving
     * touches.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        //禁止RecyclerView的自动滑动
        return true
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        //禁止用户的滑动处理
        return false
    }


}
