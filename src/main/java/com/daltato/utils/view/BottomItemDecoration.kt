/*
 * Adds 300 pixels of space below the last item of a RecyclerView. Other items get no offset. An
 * empty adapter gets no offset either, and any exception is printed and ignored.
 */
package com.daltato.utils.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BottomItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        try {

            if (parent.adapter?.let { it.itemCount == 0 } == true) return
            val position = parent.getChildLayoutPosition(view) //获取Item的下标
            // With no adapter the target index becomes 0, so the spacing goes to the child at
            // position 0.
            if (position == (parent.adapter?.let { it.itemCount - 1 } ?: 0)) //在最后一项设置底部间距
            {
                outRect.set(0, 0, 0, 300)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
