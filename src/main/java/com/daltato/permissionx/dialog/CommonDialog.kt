/*
 * DialogFragment that shows a title, scrollable content and up to two buttons, all taken from a
 * Builder, its only source of configuration. Builder.build creates the fragment and hands itself
 * over through setBuilder. onCreateDialog sizes and centers the window. onViewCreated sets
 * cancelability and calls bindContent to fill in text, colors, spans, dividers and click handlers.
 * The builder is held only in memory, so a restored instance dismisses itself in onCreate. Both
 * dismissal and window setup pass style 1 to DialogAnimator.
 */
package com.daltato.permissionx.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import app.ui2.DialogAnimator
import com.daltato.family.R

class CommonDialog : DialogFragment() {

    /**
     * Set on the first dismiss call and not cleared in this class, so repeated dismiss calls on
     * one instance start DialogAnimator only once.
     */
    private var dismissing = false
    /**
     * Null when the framework creates the fragment rather than Builder.build.
     */
    private var builder: Builder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no builder, or when recreated after a state save where the in-memory builder is
        // gone, there is nothing to bind, so the fragment removes itself.
        if (builder == null || savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Without a builder, the content view is left unset.
        builder?.run { dialog.setContentView(layoutRes) }
        dialog.setCanceledOnTouchOutside(true)
        val window: Window = dialog.window!!
        val layoutParams = window.attributes
        layoutParams.dimAmount = 0.55f

        applyWindowStyle(window, layoutParams)
        super.onViewCreated(window.decorView, savedInstanceState)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(builder?.layoutRes ?: 0, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        builder?.run {
            // A dialog showing any button closes only through its buttons; a dialog with no
            // buttons also closes on back press and outside touches. This replaces the
            // setCanceledOnTouchOutside(true) from onCreateDialog.
            dialog?.setCancelable(!positiveVisible && !negativeVisible)
            dialog?.setCanceledOnTouchOutside(!positiveVisible && !negativeVisible)
        }
        bindContent(view)
    }

    private fun bindContent(root: View) {
        builder?.run {
            val textTitle: TextView = root.findViewById(R.id.dialog_title)
            val textContent: TextView = root.findViewById(R.id.dialog_content)
            val textPositive: TextView = root.findViewById(R.id.dialog_positive)
            val textNegative: TextView = root.findViewById(R.id.dialog_negative)
            val viewDivider: View = root.findViewById(R.id.dialog_divider)
            val viewDividerVertical: View = root.findViewById(R.id.dialog_divider_vertical)
            // Lets content taller than the TextView be scrolled inside it.
            textContent.movementMethod = ScrollingMovementMethod.getInstance()
            // Exactly one button text gets a bold typeface: the positive one when isPositiveBold
            // is set, otherwise the negative one.
            if (isPositiveBold) {
                textPositive.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                textNegative.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            // A color of 0 keeps the color defined in the layout; the same rule holds for both
            // buttons.
            if (contentColor != 0) {
                textContent.setTextColor(contentColor)
            }
            if (positiveColor != 0) {
                textPositive.setTextColor(positiveColor)
            }
            if (negativeColor != 0) {
                textNegative.setTextColor(negativeColor)
            }
            // An empty title hides the title view instead of leaving blank space.
            if (title.isEmpty()) {
                textTitle.visibility = View.GONE
            } else {
                textTitle.text = title
            }
            // With spans, buildSpannedContent builds the text from the same content string.
            if (hasSpans) {
                textContent.text = buildSpannedContent()
            } else {
                textContent.text = content
            }
            // Empty content is hidden after its text is set, whichever branch set it.
            if (content.isEmpty()) {
                textContent.visibility = View.GONE
            }
            textPositive.text = positiveText
            textNegative.text = negativeText
            // The horizontal divider shows when at least one button is visible and dividers are
            // enabled; the vertical one only when both buttons are visible. For example, only a
            // positive button with dividerEnabled gives a horizontal divider and no vertical one.
            viewDivider.visibility = if ((positiveVisible or negativeVisible) and dividerEnabled) View.VISIBLE else View.GONE
            viewDividerVertical.visibility = if (positiveVisible and negativeVisible) View.VISIBLE else View.GONE
            textNegative.visibility = if (negativeVisible) View.VISIBLE else View.GONE
            textPositive.visibility = if (positiveVisible) View.VISIBLE else View.GONE
            // Handler names are crossed with the views: the negative text calls
            // onClickPositiveListener, which runs negativeClickListener, and the positive text
            // calls onClickNegativeListener, which runs positiveClickListener, so each button ends
            // up running its own listener.
            textNegative.setOnClickListener { v: View -> onClickPositiveListener(v) }
            textPositive.setOnClickListener { v: View -> onClickNegativeListener(v) }
        }
    }

    override fun dismiss() {
        // Without a dialog or window there is nothing to animate, so the call does nothing.
        if (dialog == null || dialog!!.window == null) {
            return
        }
        if (!dismissing) {
            dismissing = true
            // The fragment is passed to DialogAnimator together with the window; this method does
            // not call super.dismiss itself.
            DialogAnimator.showWithStyle(1, dialog!!.window!!, this)
        }
    }

    fun setBuilder(builder: Builder) {
        this.builder = builder
    }

    /**
     * Returns 0 for a null context; otherwise returns the default display's width in pixels from
     * the application context's WindowManager.
     */
    fun getScreenWidth(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val displayMetrics = DisplayMetrics()
        val windowManager = context.applicationContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    private fun applyWindowStyle(window: Window?, layoutParams: WindowManager.LayoutParams) {
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.gravity = Gravity.CENTER
            // Integer math gives 85 percent of the width, rounded down at the division: 1080 px
            // gives 1080 / 20 = 54, times 17 = 918 px.
            layoutParams.width = getScreenWidth(context) / 20 * 17
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
            // Runs during onCreateDialog, before the dialog is shown.
            DialogAnimator.hideWithStyle(1, this)
        }
    }

    private fun onClickPositiveListener(v: View) {
        builder?.run {
            // The dialog is dismissed before the listener runs; without a listener, a click only
            // dismisses.
            dismiss()
            negativeClickListener?.run { onClick() }
        }
    }

    private fun onClickNegativeListener(v: View) {
        builder?.run {
            // Same order as above: dismiss first, then the listener if one was set.
            dismiss()
            positiveClickListener?.run { onClick() }
        }
    }

    fun interface PositiveClickListener {
        fun onClick()
    }

    fun interface NegativeClickListener {
        fun onClick()
    }

    /**
     * Holds the display values that CommonDialog reads through run blocks; after construction,
     * only the click listeners and spans change, through the chained setters and addSpan.
     */
    class Builder(
            val context: Context,
            @LayoutRes val layoutRes: Int,
            val title: String,
            val content: String,
            val contentColor: Int,
            val dismissible: Boolean,
            val positiveText: String,
            val positiveColor: Int,
            val negativeText: String,
            val negativeColor: Int,
            val dialogStyle: Int,
            val dividerEnabled: Boolean,
            val positiveVisible: Boolean,
            val negativeVisible: Boolean,
            val boldPositive: Boolean
    ) {
        /**
         * Assigned only through the chained setters below; when null, the button only dismisses
         * the dialog.
         */
        var positiveClickListener: PositiveClickListener? = null
            private set
        var negativeClickListener: NegativeClickListener? = null
            private set
        /**
         * Color ranges for the content, applied in insertion order when the content is built.
         */
        private val spans: ArrayList<SpannedContentEntity> = ArrayList()

        fun build(): CommonDialog {
            val dialog = CommonDialog()
            dialog.setBuilder(this)
            return dialog
        }

        /**
         * Spans whose end lies past the content are skipped, and start is not checked. With
         * content Hello world (11 chars), a span from 6 to 11 is applied and one from 6 to 12 is
         * dropped.
         */
        fun buildSpannedContent(): Spanned {
            val text: SpannableString = SpannableString(content)
            for (entity in spans) {
                if (entity.sbEnd <= content.length) {
                    text.setSpan(ForegroundColorSpan(entity.sbColor), entity.sbStart, entity.sbEnd, entity.sbFlags)
                }
            }
            return text
        }

        /**
         * Adding any span switches bindContent to the spanned content path; returns this builder
         * for chaining.
         */
        fun addSpan(start: Int, end: Int, flags: Int, color: Int): Builder {
            spans.add(SpannedContentEntity(start, end, flags, color))
            return this
        }

        val hasSpans: Boolean
            get() = spans.size > 0

        val isPositiveBold: Boolean
            get() = boldPositive

        fun setPositiveClickListener(positiveClickListener: PositiveClickListener): Builder {
            this.positiveClickListener = positiveClickListener
            return this
        }

        fun setNegativeClickListener(negativeClickListener: NegativeClickListener): Builder {
            this.negativeClickListener = negativeClickListener
            return this
        }

        /**
         * The end is exclusive, as in SpannableString.setSpan, and the flags are passed to setSpan
         * unchanged.
         */
        data class SpannedContentEntity(var sbStart: Int = 0, var sbEnd: Int = 0, var sbFlags: Int = 0, var sbColor: Int = 0)
    }
}
