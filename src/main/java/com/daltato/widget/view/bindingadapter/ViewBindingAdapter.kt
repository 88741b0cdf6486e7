/*
 * Installs a click listener that forwards a click to onDoubleClick only when more than
 * doubleClickTime ms, or 1000 by default, have passed since the last forwarded click.
 */
package com.daltato.widget.view.bindingadapter

import android.view.View
import androidx.databinding.BindingAdapter
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

/**
 * 双击事件
 * @param onDoubleClick OnClickListener
 */
@BindingAdapter(
    requireAll = false,
    value = ["onDoubleClick", "doubleClickTime"]
)
fun View.doubleClick(
    onDoubleClick: View.OnClickListener? = null,
    doubleClickTime: Long? = null
) {
    onDoubleClick?.run {
        setOnClickListener(object : View.OnClickListener {
            var lastClick = AtomicLong(0)
            override fun onClick(view: View?) {
                val nowTime = System.currentTimeMillis()
                // Elvis binds tighter than <=, so a null time compares against 1000; with that
                // window, clicks at 0, 600 and 1200 ms forward the first and the third.
                if (abs(nowTime - lastClick.get()) <= doubleClickTime ?: 1000L) return
                else this@run.onClick(view)
                lastClick.set(nowTime)
            }
        })
    }
}
