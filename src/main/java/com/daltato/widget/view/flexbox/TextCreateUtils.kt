/*
 * Builds one single-line tag TextView for a FlexboxLayout. The tag has wrapping width, a height of
 * 24 dp, 12 dp text, an end ellipsis, the module's tag background and colour, and 8 dp of
 * horizontal padding. A 4 dp right margin gives the gap between tags.
 */
package com.daltato.widget.view.flexbox

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.daltato.widget.view.R
import util.DensityUtils

class TextCreateUtils {
    companion object {
        fun buildFlexBoxText(text: String, context: Context): TextView {
            val tv = TextView(context)
            // FlexboxLayout.LayoutParams extends MarginLayoutParams, so the cast below succeeds
            // and the margin is applied.
            tv.layoutParams = FlexboxLayout.LayoutParams(
                WRAP_CONTENT,
                DensityUtils.dp2px(context, 24f)
            )
            tv.isSingleLine = true
            tv.text = text
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.gravity = Gravity.CENTER_VERTICAL
            // DIP units keep the text at 12 dp regardless of the user's font scale, unlike SP.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            tv.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black65
                )
            )
            (tv.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                DensityUtils.dp2px(context, 0f),
                DensityUtils.dp2px(context, 0f),
                DensityUtils.dp2px(context, 4f),
                DensityUtils.dp2px(context, 0f)
            )
            tv.setBackgroundResource(R.drawable.worknew_shape_type_of_work_tag)
            // Vertical padding is zero. The text is centred within the fixed 24 dp height by the
            // gravity set above.
            tv.setPadding(
                DensityUtils.dp2px(context, 8f),
                0,
                DensityUtils.dp2px(context, 8f),
                0
            )
            return tv
        }
    }
}
