/*
 * Replaces the AppBarLayout behavior with one that runs normal interception first, then stops a
 * still-running fling when it sees a cancel event at 0,0 with no meta state. Each getBehavior call
 * builds a new Behavior object.
 */
package com.daltato.widget.view.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import java.lang.reflect.Field

/**
 * @description AppBarLayout whose behavior stops a running fling when a synthetic cancel event arrives
 */
class JitterAppBarLayout : AppBarLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getBehavior(): CoordinatorLayout.Behavior<AppBarLayout> = object : AppBarLayout.Behavior() {
        override fun onInterceptTouchEvent(
            parent: CoordinatorLayout,
            child: AppBarLayout,
            ev: MotionEvent
        ): Boolean {
            val interceptTouchEvent =
                super.onInterceptTouchEvent(parent, child, ev)
            try {
                if (ev.action == MotionEvent.ACTION_CANCEL) {
                    // Other cancel events leave any fling running.
                    if (ev.x == 0f && ev.y == 0f && ev.metaState == 0) {
                        // read the private scroller of the header behavior via reflection
                        val fields: Field? =
                            javaClass.superclass?.superclass?.superclass?.getDeclaredField("scroller")
                        fields?.isAccessible = true
                        // The scroller is looked up three superclasses above the anonymous class;
                        // a missing class gives null, while a missing field throws
                        // NoSuchFieldException into the catch below.
                        val scroller = fields?.get(this) as? OverScroller
                        if (scroller != null && !scroller.isFinished) {
                            scroller.abortAnimation()
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // The result from super is returned unchanged, so aborting the fling never changes
            // whether the touch is intercepted.
            return interceptTouchEvent
        }
    }
}
