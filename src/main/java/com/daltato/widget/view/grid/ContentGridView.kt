/*
 * A GridView that lays out all its rows at full height instead of scrolling: onMeasure replaces
 * the height spec with AT_MOST and the largest size a MeasureSpec can hold, Int.MAX_VALUE shr 2.
 */
package com.daltato.widget.view.grid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class ContentGridView : GridView {
    constructor(context: Context?) : super(context)

    //复写onMeasure()实现不能滑动
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expandSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defstyle: Int) : super(
        context,
        attrs,
        defstyle
    )
}
