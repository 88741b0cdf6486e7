/*
 * Helpers for views. The visibility helpers set GONE, INVISIBLE or VISIBLE on one nullable view or
 * on many, skipping nulls. onClick wraps a callback in a listener that drops rapid repeat taps,
 * and viewClicks gives each non-null view its own such listener. setMarginsParam replaces the
 * view's layout params, and simulateTouchEvent dispatches a synthetic down and up pair at one
 * point.
 */
package com.daltato.widget.view.extend

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import kotlin.math.absoluteValue

fun gone(view: View?) {
    view?.visibility = View.GONE
}

fun goneList(vararg views: View?): Unit = views.forEach { it?.visibility = View.GONE }

fun View.hide() {
    visibility = View.GONE
}


fun invisible(view: View?) {
    view?.visibility = View.INVISIBLE
}

fun invisibleList(vararg views: View?): Unit = views.forEach { it?.visibility = View.INVISIBLE }

fun onClick(view: View?, onNext: ((View) -> Unit)? = null) {
    // Ignores clicks that follow the previous one within 500 ms
    val time = object : View.OnClickListener {
        // Time of the last accepted click. Each onClick call creates a new listener, so every view
        // has its own window.
        private var last: Long = 0

        override fun onClick(v: View) {
            // absoluteValue also lets a click through if the wall clock jumps backwards by more
            // than 500 ms.
            if ((System.currentTimeMillis() - last).absoluteValue > 500) {
                onNext?.invoke(v)
                // The time is read after onNext returns, so a slow callback pushes the window
                // forward. If onNext throws, the time is not recorded.
                last = System.currentTimeMillis()
            }


        }
    }

    view?.setOnClickListener(time)


}

fun View.setMarginsParam(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    // Width is always MATCH_PARENT and height WRAP_CONTENT, whatever params the view had before.
    // The margins are raw pixels.
    val marginLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    marginLayoutParams.setMargins(left, top, right, bottom)
    layoutParams = marginLayoutParams
}


fun simulateTouchEvent(view: View?, x: Float, y: Float) {
    if (view == null) {
        return
    }

    // 创建触摸事件对象
    val downTime = SystemClock.uptimeMillis()
    val eventTime = SystemClock.uptimeMillis() + 100
    val downAction = MotionEvent.ACTION_DOWN
    val downEvent = MotionEvent.obtain(downTime, eventTime, downAction, x, y, 0)

    // 将事件发送到目标View
    view.dispatchTouchEvent(downEvent)

    // 发送抬起事件
    val upAction = MotionEvent.ACTION_UP
    // Both times are shifted by 1000 ms, so the up event's time is 1100 ms after the down time.
    val upEvent = MotionEvent.obtain(downTime + 1000, eventTime + 1000, upAction, x, y, 0)
    view.dispatchTouchEvent(upEvent)
}

fun View.show() {
    visibility = View.VISIBLE
}

fun viewClicks(onNext: ((View) -> Unit)? = null, vararg views: View?) {
    views.forEach {
        it?.let { view -> onClick(view, onNext = onNext) }
    }
}

fun visible(view: View?) {
    view?.visibility = View.VISIBLE
}

fun visibleList(vararg views: View?): Unit = views.forEach { it?.visibility = View.VISIBLE }
