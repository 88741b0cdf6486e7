/*
 * Holds mutable dialog settings with defaults and turns them into a CommonDialog in create,
 * through CommonDialog.Builder. Colors default to the app's dialog color resources, and the layout
 * defaults to common_dialog. create infers negativeVisible when it is unset, wraps the Kotlin
 * lambdas in the dialog's listener interfaces and copies each span into the builder.
 */
package com.daltato.permissionx.dialog

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.daltato.family.R

/**
 * 通用弹窗快速构建器
 */
class CommonDialogBuilder(val context: Context) {

    var layoutRes: Int = R.layout.common_dialog
    var title: String = "提示"
    var content: String = ""

    @ColorInt
    var contentColor: Int = 0
    var positiveText: String = "确定"

    @ColorInt
    var positiveColor = ContextCompat.getColor(context, R.color.dialog_positive)
    var negativeText: String = "取消"

    @ColorInt
    var negativeColor = ContextCompat.getColor(context, R.color.dialog_negative)
    /**
     * positiveVisible must be non-null when create runs; negativeVisible may be null and is then
     * inferred.
     */
    var positiveVisible: Boolean? = true
    var negativeVisible: Boolean? = null
    var dismissible = false
    var dividerEnabled = true
    var boldPositive = true
    var positiveClickListener: (() -> Unit)? = null
    var negativeClickListener: (() -> Unit)? = null

    private val spans: ArrayList<SpanSpec> by lazy { ArrayList<SpanSpec>() }
    var dialogStyle = 0

    fun create(): CommonDialog {
        // A null negativeVisible becomes true exactly when a negative listener is set. The result
        // is written back, so a later create keeps it even if the listener changes.
        if (negativeVisible == null) {
            negativeVisible = negativeClickListener != null
        }
        val builder = CommonDialog.Builder(
            context,
            layoutRes,
            title,
            content,
            contentColor,
            dismissible,
            positiveText,
            positiveColor,
            negativeText,
            negativeColor,
            dialogStyle,
            dividerEnabled,
            positiveVisible!!,
            negativeVisible!!,
            boldPositive)
        if (negativeClickListener != null) {
            // The wrapper reads the property at click time, so replacing either listener after
            // create changes what its button runs.
            builder.setNegativeClickListener(CommonDialog.NegativeClickListener { negativeClickListener?.invoke() })
        }
        if (positiveClickListener != null) {
            builder.setPositiveClickListener(CommonDialog.PositiveClickListener { positiveClickListener?.invoke() })
        }
        if (spans.isNotEmpty()) {
            spans.forEach {
                it.applyTo(builder)
            }
        }
        return builder.build()
    }

    /**
     * A span given as start plus length; applyTo converts it to the start and end pair that
     * Builder.addSpan takes, so start 6 with length 5 becomes 6 to 11.
     */
    inner class SpanSpec {
        var start: Int = 0
        var length: Int = 0
        var flags: Int = 0

        @ColorInt
        var color: Int = 0

        fun applyTo(builder: CommonDialog.Builder): CommonDialog.Builder {
            return builder.addSpan(start, start + length, flags, color)
        }
    }
}
