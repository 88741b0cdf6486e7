/*
 * Gives a NestedScrollView a rubber-band over-drag: with content at the top, or at the bottom if
 * enabled, a finger move shifts the whole view by a third of its travel and consumes the event,
 * and lifting or cancelling animates it back. The drag anchor startDragY and translationY carry
 * state across one gesture.
 */
package com.daltato.widget.view.scroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import display.DensityUtils
import kotlin.math.abs

class DragNestedScrollView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollView(context, attributeSet, defStyleAttr) {
    override fun onFinishInflate() {
        super.onFinishInflate()
        // innerView feeds the bottom-edge test, so inflation with zero or several children throws.
        if (childCount != 1) {
            throw Exception("DragNestedScrollView 有且仅能有一个child")
        }
        innerView = getChildAt(0)
    }

    init {
        overScrollMode = OVER_SCROLL_NEVER
    }
    /**
     * Damping divisor: a 90 px pull moves the view 30 px.
     */
    private val dragRate = 3
    /**
     * Pixel cap; at or past it translationY keeps its last smaller value.
     */
    private var maxDragY = 150

    private var isEnableDragDown = true
    private var isEnableDragUp = false

    private lateinit var innerView: View
    private var startDragY = 0f


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                // At the top scrollY is 0; the other branch is the bottom, where scrollY plus the
                // visible height reaches the child's height.
                if (scrollY <= 0) {
                    if (!isEnableDragDown) {
                        return super.onTouchEvent(ev)
                    }
                    //顶部下拉
                    if (startDragY == 0f) {
                        startDragY = ev.rawY
                    }
                    if (ev.rawY - startDragY >= 0) {
                        val dragY = (ev.rawY - startDragY) / dragRate
                        if (abs(dragY) < maxDragY) {
                            translationY = dragY
                        }
                        return true
                    }
                    // The finger moved back past the anchor, so clear the drag and let normal
                    // scrolling take the event.
                    startDragY = 0f
                    translationY = 0f
                } else if (scrollY + height >= innerView.measuredHeight) {
                    if (!isEnableDragUp) {
                        return super.onTouchEvent(ev)
                    }
                    //底部上拉
                    if (startDragY == 0f) {
                        startDragY = ev.rawY
                    }
                    if (ev.rawY - startDragY <= 0) {
                        val dragY = (ev.rawY - startDragY) / dragRate
                        if (abs(dragY) < maxDragY) {
                            translationY = dragY
                        }
                        return true
                    }
                    startDragY = 0f
                    translationY = 0f
                }
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // The anchor clears even with no offset, so the next gesture starts fresh.
                if (translationY != 0f) {
                    animate().translationY(0f).start()
                }
                startDragY = 0f
            }
            else -> {
            }
        }
        return super.onTouchEvent(ev)
    }

    fun setEnableDrag(isEnableDragDown: Boolean = true, isEnableDragUp: Boolean = false) {
        this.isEnableDragDown = isEnableDragDown
        this.isEnableDragUp = isEnableDragUp
    }

    fun setMaxDragOffsetDp(maxDragOffsetDp: Float) {
        // Stored in pixels because dragY is a raw pixel distance.
        this.maxDragY = DensityUtils.dpToPx(context, maxDragOffsetDp)
    }

    fun setMaxDragOffsetPx(maxDragOffsetPx: Int) {
        this.maxDragY = maxDragOffsetPx
    }
}
