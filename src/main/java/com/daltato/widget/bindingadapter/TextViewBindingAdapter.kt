/*
 * Binding adapters that style TextView and EditText from layout attributes. They handle coloured
 * ranges, strike-through and underline, compound drawables, stroke weight, size, colour, prefilled
 * input, and spanned text with a movement method. The flag adapters change the view's own paint,
 * so their effects add up.
 */
package com.daltato.widget.bindingadapter

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.MovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.BindingAdapter

/**
 * 文字颜色属性处理器
 * [contentStr]         原始文本
 * [colorSpanner]       ColorSpanner 属性集合
 */
@BindingAdapter(requireAll = true, value = ["contentStr", "colorSpanner"])
internal fun setColorSpanner(tv: TextView, contentStr: String?, colorSpanner: List<IColorSpanner>?) {
    // Runs only when both attributes are bound. Empty text returns early and keeps whatever the
    // view already shows.
    if (contentStr.isNullOrEmpty()) return
    val string = SpannableString(contentStr)
    colorSpanner?.forEach {
        // Each span runs from startIndex up to startIndex + len, exclusive; for example, start 2
        // and len 3 colours characters 2 to 4. Both ends must lie within the text.
        string.setSpan(
            ForegroundColorSpan(it.colorInt()),
            it.startIndex(), it.startIndex() + it.len(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    tv.setText(string, TextView.BufferType.SPANNABLE)
}

/**
 * 删除线属性
 *
 * [delLine]     是否需要加删除线属性 默认不加
 */
@BindingAdapter(requireAll = false, value = ["delLine"])
internal fun delLine(tv: TextView, delLine: Boolean) {
    // False leaves the flags as they were and does not clear a strike-through set earlier.
    if (delLine) {
        // Strike-through is added to the other paint flags, such as anti-alias or underline.
        tv.paint.flags = tv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}

/**
 * 为Textview设置drawable，传入drawable或null
 * @param bindDrawableStart
 * @param bindDrawableTop
 * @param bindDrawableEnd
 * @param bindDrawableBottom
 */
@BindingAdapter(
    requireAll = false, value = ["bindDrawableStart", "bindDrawableTop", "bindDrawableEnd", "bindDrawableBottom"]
)
internal fun AppCompatTextView.setDrawable(
    bindDrawableStart: Drawable?,
    bindDrawableTop: Drawable?,
    bindDrawableEnd: Drawable?,
    bindDrawableBottom: Drawable?
) {
    // With all four null, nothing changes. Otherwise every null slot is cleared, and drawables are
    // sized to their intrinsic bounds.
    if (bindDrawableStart != null || bindDrawableTop != null || bindDrawableEnd != null || bindDrawableBottom != null) {
        setCompoundDrawablesWithIntrinsicBounds(
            bindDrawableStart, bindDrawableTop, bindDrawableEnd, bindDrawableBottom
        )
    }
}


@BindingAdapter(requireAll = true, value = ["softInput"])
internal fun setSoftInput(view: EditText, softInput: String?) {
    // The cursor is placed at the end of the new text. Null or empty input leaves the field
    // untouched.
    if (!softInput.isNullOrEmpty()) {
        view.setText(softInput)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.setSelection(softInput.length)
    }
}

/**
 * 解析富文本
 */
@BindingAdapter(requireAll = false, value = ["spanText", "bindMovementMethod"])
internal fun setSpanText(
    tv: TextView,
    spanText: CharSequence?,
    bindMovementMethod: MovementMethod?
) {
    if (spanText != null) {
        tv.setText(spanText, TextView.BufferType.SPANNABLE)
    }
    // The movement method is set even when null, which removes one set before. Clickable spans
    // need one, such as LinkMovementMethod, to react to taps.
    tv.movementMethod = bindMovementMethod
}

/**
 * 解析富文本（SpannableString）
 */
@BindingAdapter(requireAll = false, value = ["spanText", "bindMovementMethod"])
internal fun setSpanText(
    tv: TextView,
    spanText: SpannableString?,
    bindMovementMethod: MovementMethod?
) {
    // Shares its attributes with the CharSequence overload and is chosen for values typed as
    // SpannableString.
    if (spanText != null) {
        tv.setText(spanText, TextView.BufferType.SPANNABLE)
    }
    tv.movementMethod = bindMovementMethod
}

/**
 * 设置TextView字体大小
 *
 * @param size 字体大小
 */
@BindingAdapter("tvSize")
internal fun TextView.tvSize(size: Float? = null) {
    textSize = size ?: 0f
}

/**
 * 设置TextView
 *
 * @param color 字体颜色（格式为"#xxx"）
 */
@BindingAdapter("tvColor")
internal fun TextView.tvColor(color: String? = null) {
    if (null != color && color.isNotEmpty() && color.contains("#")) {
        setTextColor(Color.parseColor(color))
    }
}

/**
 * 设置伪AlodBold的粗细
 * @param width 笔画宽度
 */
@BindingAdapter(value = ["paintWidth"])
internal fun setPaintWidth(view: TextView, width: Float?) {
    if (width != null) {
        val paint = view.paint
        // FILL_AND_STROKE draws a stroke around each glyph, thickening the text by the given
        // width. A redraw is requested only when there is text.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = width
        val text = view.text
        if (text.isNotEmpty()) {
            view.invalidate()
        }
    }
}

/**
 * 文字下划线
 * @param underLine
 */
@BindingAdapter(requireAll = false, value = ["underLine"])
internal fun underLine(tv: TextView, underLine: Boolean) {
    if (underLine) {
        // Added to the other paint flags, so a strike-through set earlier stays.
        tv.paint.flags = tv.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }
}
