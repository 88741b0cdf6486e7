/*
 * Builds a view's background with DrawableCreator from data binding attributes, where colors may
 * be Int values or color strings and sizes are in dp. Every color passes through getColorInt,
 * which gives null for an unparsable string or any other type, so such a value is skipped instead
 * of thrown.
 */
package com.daltato.widget.view.bindingadapter

import android.content.res.Resources
import android.graphics.Color
import android.view.View
import androidx.databinding.BindingAdapter
import com.daltato.widget.view.shadow.DrawableCreator

/**
 * 将字符串和int类型的颜色值转换为 颜色int值
 */
private fun Any.getColorInt(): Int? {
    // An unparsable string makes Color.parseColor throw, and runCatching turns that into null.
    return when (this) {
        is Int -> this
        is String -> kotlin.runCatching { Color.parseColor(this) }.getOrNull()
        else -> null
    }
}

/**
 * 设置背景drawable
 */
@BindingAdapter(
    requireAll = false,
    value = [
        "solidColor",
        "gradientAngle",
        "gradientStart",
        "gradientCenter",
        "gradientEnd",
        "strokeWidth",
        "strokeColor",
        "cornersRadius",
        "cornersBottomLeftRadius",
        "cornersBottomRightRadius",
        "cornersTopLeftRadius",
        "cornersTopRightRadius"
    ]
)
fun View.setBackgroundDrawable(
    solidColor: Any?,
    gradientAngle: Int?,
    gradientStart: Any?,
    gradientCenter: Any?,
    gradientEnd: Any?,
    strokeWidth: Float?,
    strokeColor: Any?,
    cornersRadius: Float,
    cornersBottomLeftRadius: Float,
    cornersBottomRightRadius: Float,
    cornersTopLeftRadius: Float,
    cornersTopRightRadius: Float
) {
    // 设置背景值
    background = DrawableCreator.Builder().apply {
        // 设置纯色背景
        solidColor?.getColorInt()?.run {
            setSolidColor(this)
        }
        // 设置渐变角度
        gradientAngle?.run {
            setGradientAngle(gradientAngle)
        }
        gradientStart?.getColorInt()?.run {
            // 判断是否有中间颜色
            val center = gradientCenter?.run { getColorInt() }
            val end = gradientEnd?.run { getColorInt() }
            // Without a valid end color no gradient is set, even if start and center resolve; a
            // center that fails to resolve falls back to the two-color form.
            if (end != null) {
                if (center != null) {
                    setGradientColor(this, center, end)
                } else {
                    setGradientColor(this, end)
                }
            }
        }
        // 设置边框颜色
        strokeColor?.run { getColorInt() }?.run {
            setStrokeColor(this)
        }
        strokeWidth?.run {
            setStrokeWidth(toPx(this))
        }
        // 设置圆角
        if (cornersBottomLeftRadius != 0f || cornersBottomRightRadius != 0f || cornersTopLeftRadius != 0f || cornersTopRightRadius != 0f) {
            // Corner parameters are non-null Floats, so unset attributes arrive as 0; once any
            // single corner is nonzero, the per-corner form is used and cornersRadius is ignored.
            setCornersRadius(
                toPx(cornersBottomLeftRadius),
                toPx(cornersBottomRightRadius),
                toPx(cornersTopLeftRadius),
                toPx(cornersTopRightRadius)
            )
        } else {
            setCornersRadius(toPx(cornersRadius))
        }
    }.build()
}

/**
 * Multiplies by the system display density and adds 0.5 without truncating, so at density 3, 4 dp
 * gives 12.5.
 */
fun toPx(dpValue: Float): Float {
    val scale: Float = Resources.getSystem().displayMetrics.density
    return (dpValue * scale + 0.5f)
}
