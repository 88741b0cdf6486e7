/*
 * Image view that measures itself square, taking its side from the width the parent offers.
 */
package com.daltato.widget.image

import android.content.Context
import android.util.AttributeSet

class ProgressSquareImageView : ProgressImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The parent's height spec is thrown away, so a width of EXACTLY 300px also gives the super
     * measure EXACTLY 300px for height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度使用宽度的测量值，保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
