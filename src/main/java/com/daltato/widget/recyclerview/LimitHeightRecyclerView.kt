package com.daltato.widget.recyclerview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView whose measured height is capped by the maxHeight attribute.
 */
class LimitHeightRecyclerView : RecyclerView {

    /**
     * Holds the cap read from attributes; it stays 0, no cap, when the single-argument constructor
     * is used, since init never runs there.
     */
    private var mMaxHeight = 0

    constructor(context: Context) : super(context)


    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitHeightRecyclerView)
        // getLayoutDimension also accepts match_parent and wrap_content values from XML; the
        // current value is the default when the attribute is absent.
        mMaxHeight = typedArray.getLayoutDimension(R.styleable.LimitHeightRecyclerView_maxHeight, mMaxHeight)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = measuredHeight
        // The height is clamped only after the normal measure, when a cap is set and that measured
        // height exceeds it.
        if (mMaxHeight > 0 && height > mMaxHeight) {
            setMeasuredDimension(measuredWidth, mMaxHeight)
        }
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }


}
