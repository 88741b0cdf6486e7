/*
 * Supplies per-item insets and paints them as filled strips in a RecyclerView. A subclass returns
 * a Decoration for each adapter position and span index. The framework callback getItemOffsets
 * stores that result in a cache keyed by position and applies its four sides as the item's insets.
 * onDraw then reads the cache for each visible child, so a position is painted only after its
 * offsets have been computed.
 */
package com.daltato.widget.recyclerview.itemdecoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class UniversalItemDecoration @JvmOverloads constructor(private val spanCount: Int = 3) : RecyclerView.ItemDecoration() {

    private val decorations = SparseArrayCompat<Decoration>()

    /**
     * Holds the inset in pixels for each side of one item and draws it; a side of zero gets
     * neither space nor drawing.
     */
    abstract class Decoration {
        //要畫分割線的直線
        var top = 0
        var bottom = 0
        var left = 0
        var right = 0
        abstract fun drawItemOffsets(c: Canvas, mLeft: Int, mTop: Int, mRight: Int, mBottom: Int)
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        val isStaggeredLayoutManager = parent.layoutManager is StaggeredGridLayoutManager
        // StaggeredGridLayoutManager does not extend GridLayoutManager, so the safe cast below
        // yields null and this index is used instead; with any other manager both are null.
        val gridLayoutManagerIndex = if (isStaggeredLayoutManager) {
            (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
        } else {
            null
        }


        val target = getItemOffsets(
            itemPosition,
            (parent.layoutManager as? GridLayoutManager)?.let {
                // Example: with 3 spans and every item one span wide, position 4 gives index 1.
                it.spanSizeLookup.getSpanIndex(itemPosition, it.spanCount)
            } ?: gridLayoutManagerIndex)
        decorations.put(itemPosition, target)
        target?.let {
            outRect.set(it.left, it.top, it.right, it.bottom)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val target = decorations[position]
            target?.let {
                val params = child.layoutParams as RecyclerView.LayoutParams
                val bottom = child.bottom + params.bottomMargin
                val left = child.left - params.leftMargin
                val right = child.right + params.rightMargin
                val top = child.top - params.topMargin
                if (it.bottom != 0) {
                    // Strips are measured from the child's margin box, and the top and bottom
                    // strips reach out over the side insets so the corners get filled. Example: a
                    // child spanning 100 to 300 across and ending at 500, with bottom 10 and sides
                    // 5, fills 95,500 to 305,510.
                    it.drawItemOffsets(c, left - it.left, bottom, right + it.right, bottom + it.bottom)
                }
                if (it.top != 0) {
                    it.drawItemOffsets(c, left - it.left, top - it.top, right + it.right, top)
                }
                if (it.left != 0) {
                    it.drawItemOffsets(c, left - it.left, top, left, bottom)
                }
                if (it.right != 0) {
                    it.drawItemOffsets(c, right, top, right + it.right, bottom)
                }
            }

        }
    }

    /**
     * @param index 当前 item 所在的 span 下标，非网格/瀑布流布局时为 null
     *
     */
    abstract fun getItemOffsets(position: Int, index: Int? = null): Decoration?


    class ColorDecoration : Decoration() {
        private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

        @ColorInt
        var decorationColor = Color.WHITE

        init {
            mPaint.color = Color.TRANSPARENT
            mPaint.style = Paint.Style.FILL
        }

        override fun drawItemOffsets(c: Canvas, mLeft: Int, mTop: Int, mRight: Int, mBottom: Int) {
            // The paint starts transparent and takes decorationColor only when that color is not
            // white, so with the default white the strips draw as transparent.
            if (decorationColor != Color.WHITE) {
                mPaint.color = decorationColor
            }
            c.drawRect(mLeft.toFloat(), mTop.toFloat(), mRight.toFloat(), mBottom.toFloat(), mPaint)
        }
    }
}
