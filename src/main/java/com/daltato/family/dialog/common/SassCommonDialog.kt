/*
 * Turns a Builder of texts, colours and flags into a DialogFragment. build() stores the builder in
 * a new fragment, onCreateDialog() makes a plain Dialog from the builder's layout and window
 * settings, and bind() fills the title, message, buttons and dividers. A button click dismisses
 * the dialog before calling that button's listener, and the optional custom action runs when the
 * fragment is destroyed.
 */
package com.daltato.family.dialog.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.daltato.family.R

/**
 * The family dialog that [YpFamilyDialogBuilder] builds: a title, a message and up to two buttons.
 */
class SassCommonDialog : DialogFragment() {
    /**
     * Kept only in this field and not in saved state, so a fragment the framework recreates has
     * null here.
     */
    private var builder: Builder? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a builder there is nothing to show: the default dialog is returned and the
        // fragment dismisses itself at once.
        val b = builder ?: return super.onCreateDialog(savedInstanceState).also { dismissAllowingStateLoss() }
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A layoutRes of 0 means the shared common_dialog layout; a custom layout needs every id
        // bind() looks up.
        dialog.setContentView(if (b.layoutRes != 0) b.layoutRes else R.layout.common_dialog)
        dialog.setCancelable(b.cancelable)
        dialog.setCanceledOnTouchOutside(b.touchOutside)
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Unless fullWidth is set, the width is 17/20 of the screen, using integer steps: 1080
            // px gives 1080 / 20 = 54, and 54 × 17 = 918 px.
            val width = if (b.fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else context.resources.displayMetrics.widthPixels / 20 * 17
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        bind(dialog, b)
        // DialogFragment applies its own cancelable flag to the dialog it creates, so b.cancelable
        // is copied to the fragment as well.
        isCancelable = b.cancelable
        return dialog
    }

    private fun bind(dialog: Dialog, b: Builder) {
        val title = dialog.findViewById<TextView>(R.id.dialog_title)
        val message = dialog.findViewById<TextView>(R.id.dialog_content)
        val positive = dialog.findViewById<TextView>(R.id.dialog_positive)
        val negative = dialog.findViewById<TextView>(R.id.dialog_negative)
        title.text = b.title
        title.gravity = b.gravity
        // An empty title hides its view; the message view hides on an empty raw message, though
        // the text shown is the spanned one.
        title.visibility = if (b.title.isEmpty()) View.GONE else View.VISIBLE
        message.text = b.spannedMessage()
        message.setTextColor(b.messageColor)
        // A messageGravity of 0 keeps the layout's own gravity.
        if (b.messageGravity != 0) message.gravity = b.messageGravity
        message.visibility = if (b.message.isEmpty()) View.GONE else View.VISIBLE
        positive.text = b.positiveButtonText
        positive.setTextColor(b.positiveColor)
        negative.text = b.negativeButtonText
        negative.setTextColor(b.negativeColor)
        // A button shows only when showButtons and its own flag are both true; the horizontal
        // divider needs at least one button and the vertical one needs both.
        positive.visibility = if (b.showButtons && b.showConfirm) View.VISIBLE else View.GONE
        negative.visibility = if (b.showButtons && b.showCancel) View.VISIBLE else View.GONE
        dialog.findViewById<View>(R.id.dialog_divider).visibility = if (b.showButtons && (b.showConfirm || b.showCancel)) View.VISIBLE else View.GONE
        dialog.findViewById<View>(R.id.dialog_divider_vertical).visibility = if (b.showButtons && b.showConfirm && b.showCancel) View.VISIBLE else View.GONE
        positive.setOnClickListener {
            // Dismissal comes before the listener, which may be null.
            dismissAllowingStateLoss()
            b.positiveListener?.onClick()
        }
        negative.setOnClickListener {
            dismissAllowingStateLoss()
            b.negativeListener?.onClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs whatever closed the dialog; a fragment without a builder runs nothing.
        builder?.customAction?.invoke(this)
    }

    interface OnPositiveClickListener {
        fun onClick()
    }

    interface OnNegativeClickListener {
        fun onClick()
    }

    interface OnDismissListener {
        fun onDismiss(dialog: SassCommonDialog)
    }

    /**
     * Plain holder of the dialog's settings; bind() takes the button labels from
     * positiveButtonText and negativeButtonText.
     */
    class Builder(
        val context: Context,
        val title: CharSequence,
        val message: CharSequence,
        val gravity: Int,
        val messageGravity: Int,
        val cancelable: Boolean,
        val positiveText: String,
        val positiveColor: Int,
        val negativeText: String,
        val negativeColor: Int,
        val layoutRes: Int,
        val showConfirm: Boolean,
        val showCancel: Boolean,
        val touchOutside: Boolean,
        val inputHint: String,
        val inputText: String,
        val messageColor: Int,
        val hintColor: Int,
        val showButtons: Boolean,
        val fullWidth: Boolean,
        val positiveButtonText: String,
        val negativeButtonText: String,
        val dismissOnClick: Boolean,
    ) {
        /**
         * Set only through the setters below and read by the fragment.
         */
        internal var positiveListener: OnPositiveClickListener? = null
            private set
        internal var negativeListener: OnNegativeClickListener? = null
            private set
        internal var customAction: ((SassCommonDialog) -> Unit)? = null
            private set
        /**
         * Each entry holds start, end, flags and color in that order, the order spannedMessage()
         * destructures.
         */
        private val spans = mutableListOf<IntArray>()

        fun setPositiveListener(listener: OnPositiveClickListener) {
            positiveListener = listener
        }

        fun setNegativeListener(listener: OnNegativeClickListener) {
            negativeListener = listener
        }

        fun setCustomAction(action: ((SassCommonDialog) -> Unit)?) {
            customAction = action
        }

        /** Colours the message from [start] to [end] with [color]; [flags] are the span flags. */
        fun addSpannedContent(start: Int, end: Int, flags: Int, color: Int): Builder {
            spans += intArrayOf(start, end, flags, color)
            return this
        }

        fun spannedMessage(): CharSequence {
            // Without spans the message is returned as given, with no SpannableString copy.
            if (spans.isEmpty()) return message
            val text = SpannableString(message)
            // end is clamped to the message length but start isn't, so start must lie within the
            // message and not past the clamped end, or setSpan throws. For example, start 2 and
            // end 50 on a 10-character message colour characters 2 to 10. The given flags are
            // combined with SPAN_EXCLUSIVE_EXCLUSIVE by bitwise or.
            spans.forEach { (start, end, flags, color) ->
                text.setSpan(ForegroundColorSpan(color), start, end.coerceAtMost(text.length), flags or Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return text
        }

        fun build(): SassCommonDialog = SassCommonDialog().also { it.builder = this }
    }
}
