/*
 * Collects the settings for a SassCommonDialog in mutable properties and turns them into a dialog
 * in one build() call. build() fills in defaults, passes every setting to
 * SassCommonDialog.Builder, attaches the click and dismiss callbacks, runs any DialogDecorator
 * entries on that builder and returns the built dialog. Set the properties before calling build(),
 * because each value is read once at that point.
 */
package com.daltato.family.dialog.common

import android.content.Context
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.daltato.widget.R

class YpFamilyDialogBuilder(private val context: Context) {
    var title: CharSequence = "温馨提示"
    var message: CharSequence = ""
    var gravity = Gravity.CENTER
    var messageGravity = 0
    var confirmLabel = "确定"
    var confirmColor = ContextCompat.getColor(context, R.color.colorPrimary)
    var cancelLabel = "取消"
    var cancelColor = ContextCompat.getColor(context, R.color.black)
    /**
     * Nullable, but build() unwraps it with !!, so a null here throws when building.
     */
    var showConfirm: Boolean? = true
    /**
     * A null value means build() decides it: the cancel button shows only if onCancel is set.
     */
    var cancelVisible: Boolean? = null
    var cancelable = false
    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var showButtons = true
    var onDismiss: ((SassCommonDialog) -> Unit)? = null

    /**
     * Created lazily on first access; build() applies the entries to the SassCommonDialog.Builder
     * in list order, after the listeners are set.
     */
    private val decorators by lazy { mutableListOf<DialogDecorator>() }
    var touchOutside = false
    var layoutRes: Int = 0
    var inputHint = ""
    var inputText = ""
    var messageColor = ContextCompat.getColor(context, R.color.colorTextGray)
    var hintColor = ContextCompat.getColor(context, R.color.colorTextGray)
    var fullWidth = false
    var cancelText: String? = null
    var confirmText: String? = null
    var dismissOnClick = false
    /**
     * 构建方法
     *
     * @return 构建完成的SassCommonDialog实例
     */
    fun build(): SassCommonDialog {
        // Writes the derived value back into the builder's field, so a later build() keeps it even
        // if onCancel changes afterwards.
        if (cancelVisible == null) cancelVisible = onCancel != null

        // confirmText and cancelText override the default labels for the button text. For example,
        // confirmText = null gives "确定", and confirmText = "升级" gives "升级".
        val positiveText = confirmText ?: confirmLabel
        val negativeText = cancelText ?: cancelLabel
        val dialog = SassCommonDialog.Builder(
            context, title, message,
            gravity = gravity,
            messageGravity = messageGravity,
            cancelable = cancelable,
            positiveText = confirmLabel,
            positiveColor = confirmColor,
            negativeText = cancelLabel,
            negativeColor = cancelColor,
            layoutRes = layoutRes,
            showConfirm = showConfirm!!,
            showCancel = cancelVisible!!,
            touchOutside = touchOutside,
            inputHint = inputHint,
            inputText = inputText,
            messageColor = messageColor,
            hintColor = hintColor,
            showButtons = showButtons,
            fullWidth = fullWidth,
            positiveButtonText = positiveText,
            negativeButtonText = negativeText,
            dismissOnClick = dismissOnClick
        )
        // The listener is attached only when a callback exists at build time, but it reads
        // onCancel again on each click, so a later reassignment of that callback still takes
        // effect.
        if (onCancel != null) {
            dialog.setNegativeListener(object : SassCommonDialog.OnNegativeClickListener {
                override fun onClick() {
                    onCancel?.invoke()
                }
            })
        }

        if (onConfirm != null) {
            dialog.setPositiveListener(object : SassCommonDialog.OnPositiveClickListener {
                override fun onClick() {
                    onConfirm?.invoke()
                }
            })
        }

        // Passed even when null; SassCommonDialog.Builder decides how a null action is handled.
        dialog.setCustomAction(onDismiss)
        if (decorators.isNotEmpty()) {
            for (decorator in decorators) {
                decorator.apply(dialog)
            }
        }
        return dialog.build()
    }

    fun setDismiss(onDismiss: SassCommonDialog.OnDismissListener) {
    }

    /**
     * Describes one spanned region that is added to the dialog builder. The end position is
     * derived as left + width.
     */
    inner class DialogDecorator {
        var left = 0
        var width = 0
        var top = 0
        var height = 0

        fun apply(builder: SassCommonDialog.Builder): SassCommonDialog.Builder {
            // The span runs from left to left + width; for example, left = 2 and width = 3 give a
            // span from 2 to 5, with top and height passed unchanged.
            builder.addSpannedContent(left, left + width, top, height)
            return builder
        }
    }
}
