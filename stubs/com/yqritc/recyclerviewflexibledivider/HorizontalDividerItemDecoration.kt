/*
 * Stand-in for the flexible-divider library (com.yqritc:recyclerview-flexibledivider), which no
 * registry here serves: a line of the given size and colour under each row.
 */
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reserves and paints a solid bar under each row, and under the last row only after
 * showLastDivider.
 */
class HorizontalDividerItemDecoration private constructor(
    private val size: Int, color: Int, private val showLastDivider: Boolean
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(parent, view)) size else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(parent, child)) {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            }
        }
    }

    class Builder(context: Context) {
        private var size = 2
        /**
         * This is a fixed grey default, where the library draws the theme's list divider, and this
         * Builder ignores its context.
         */
        private var color = 0xFFE0E0E0.toInt()
        private var showLastDivider = false

        fun size(size: Int) = apply { this.size = size }
        fun color(color: Int) = apply { this.color = color }
        fun showLastDivider() = apply { showLastDivider = true }
        fun build() = HorizontalDividerItemDecoration(size, color, showLastDivider)
    }
}
