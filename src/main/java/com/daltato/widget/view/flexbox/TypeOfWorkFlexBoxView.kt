/*
 * A wrapping FlexboxLayout that shows each string of data as a tag TextView. Setting data calls
 * refresh, which removes all children and builds one tag per string. Each tag is styled from the
 * temp* fields, which fall back to 12 dp text and the default colour and background when null.
 * These fields are read only while tags are built, so a change shows only after data is set again
 * or refresh is called.
 */
package com.daltato.widget.view.flexbox

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.daltato.widget.view.R
import util.DensityUtils

class TypeOfWorkFlexBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FlexboxLayout(context, attrs, defStyleAttr) {
    var tempViewPaddingHorization: Float? = null
    var tempTextSize: Float? = null
    var tempViewBackground: Int? = null
    var tempTextColor: Int? = null
    /**
     * Always this view once init has run. Every layout change goes through it.
     */
    var flex: FlexboxLayout? = null

    init {
        flex = this
        layoutParams = FlexboxLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        // Dividers appear only between items, so the drawable's size sets the gap between tags.
        // setDivider replaces this drawable.
        flex?.dividerDrawable = ContextCompat.getDrawable(context, R.drawable.shape_flexbox_divider)
        flex?.flexWrap = FlexboxLayout.FLEX_WRAP_WRAP
        flex?.showDivider = FlexboxLayout.SHOW_DIVIDER_MIDDLE
        // Only the padding gets a default here. The other styling fields stay null and use the
        // fallbacks in buildFlexBoxText.
        tempViewPaddingHorization = 8f
    }

    private fun buildFlexBoxText(s: String): TextView {
        val tv = TextView(context)
        tv.layoutParams = FlexboxLayout.LayoutParams(
            WRAP_CONTENT,
            DensityUtils.dp2px(tv.context, 24f)
        )
        tv.isSingleLine = true
        tv.text = s
        tv.ellipsize = TextUtils.TruncateAt.END
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tempTextSize ?: 12f)
        // tempTextColor is passed to getColor, so it must hold a colour resource id, not a colour
        // value. In the same way, tempViewBackground must hold a drawable resource id.
        tv.setTextColor(
            ContextCompat.getColor(
                tv.context,
                tempTextColor ?: R.color.black65
            )
        )
        tv.setBackgroundResource(tempViewBackground ?: R.drawable.worknew_shape_type_of_work_tag)
        if (tempViewPaddingHorization != null)
            tv.setPadding(
                DensityUtils.dp2px(
                    tv.context,
                    tempViewPaddingHorization!!
                ), 0, DensityUtils.dp2px(tv.context, tempViewPaddingHorization!!), 0
            )
        tv.invalidate()
        return tv
    }


    fun setDivider(hor: Float, ver: Float) {
        val drawable = ShapeDrawable()
        drawable.intrinsicWidth = DensityUtils.dp2px(
            context,
            hor
        )
        drawable.intrinsicHeight = DensityUtils.dp2px(
            context,
            ver
        )
        // An alpha of 0 hides the divider, so only its intrinsic width and height act as
        // horizontal and vertical spacing. The dp values are converted to pixels first.
        drawable.alpha = 0
        flex?.dividerDrawable = drawable
    }


    var data: List<String>? = null
        set(value) {
            field = value
            // Every assignment rebuilds all children, even when the same list is assigned again.
            refresh()
        }


    fun setABC() {

    }

    fun refresh() {
        // Null data leaves the current children in place, while an empty list removes them all.
        if (data == null) return
        flex?.removeAllViews()
        data?.forEach {
            flex?.addView(buildFlexBoxText(it))
        }
    }
}
