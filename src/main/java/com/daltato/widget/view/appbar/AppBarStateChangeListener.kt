/*
 * Turns AppBarLayout offset callbacks into a scroll direction and a three-way state for
 * subclasses. Each offset is compared with the previous one to pick UP or DOWN. It is then classed
 * as EXPANDED at 0, COLLAPSED once its magnitude reaches totalScrollRange, or MIDDLE in between.
 * onStateChanged fires only when that class differs from the stored one, and isExpanded and
 * isCollapsed mirror the new class afterwards.
 */
package com.daltato.widget.view.appbar

import androidx.annotation.CallSuper
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    /**
     * Starting at MIDDLE means a first offset of 0 still reports EXPANDED.
     */
    private var currentState = State.MIDDLE

    private var lastOffset = 0

    var isExpanded = false
        private set

    var isCollapsed = false
        private set

    open fun onOffsetChanged(
        appBarLayout: AppBarLayout,
        offset: Int,
        direction: Direction
    ) {
    }

    @CallSuper
    override fun onOffsetChanged(
        appBarLayout: AppBarLayout,
        offset: Int
    ) {
        // Offsets run from 0 down to negative values, so going from -40 to -20 counts as DOWN; an
        // unchanged offset reports no direction.
        if (offset > lastOffset) {
            onOffsetChanged(appBarLayout, offset, Direction.DOWN)
        } else if (offset < lastOffset) {
            onOffsetChanged(appBarLayout, offset, Direction.UP)
        }
        lastOffset = offset
        val newState = if (offset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED)
            }
            State.EXPANDED

        } else if (abs(offset) >= appBarLayout.totalScrollRange) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED)
            }
            State.COLLAPSED
        } else {
            if (currentState != State.MIDDLE) {
                onStateChanged(appBarLayout, State.MIDDLE)
            }
            State.MIDDLE
        }
        currentState = newState
        isExpanded = newState == State.EXPANDED
        isCollapsed = newState == State.COLLAPSED
    }

    abstract fun onStateChanged(
        appBarLayout: AppBarLayout,
        state: State
    )

    enum class Direction {
        UP, DOWN
    }

    enum class State {
        EXPANDED, COLLAPSED, MIDDLE
    }
}
