/*
 * Shows styled toasts through one Toast held in the companion, so every ToastUtils instance shares
 * it. showToast reuses that toast or creates it, styling it only on creation. It then schedules a
 * cancel on this instance's Handler. Finally it uses the reflective fields found in init to wrap
 * the toast's internal handler in SafeHandler, which swallows exceptions during dispatch. Colours
 * and padding come from resources when a context is given, and from fixed pixel values otherwise.
 */
package com.daltato.utils.system.toast

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import appcontext.AppContext
import com.daltato.family.R
import display.DensityUtils
import java.lang.reflect.Field

class ToastUtils(context: Context?) {
    /**
     * Auto-hide delay in ms for short toasts; showToast's parameter shadows it, hence
     * this.duration there.
     */
    private val duration = 2000
    /**
     * The no-argument Handler binds to the current thread's Looper, so constructing this on a
     * thread without one throws.
     */
    private val handler = Handler()
    private val hideRunnable = Runnable {
        currentToast?.cancel()
    }

    @ColorInt
    private val textColor = if (context == null) {
        Color.parseColor("#f2ffffff")
    } else {
        ContextCompat.getColor(context, R.color.toast_text)
    }
    /**
     * At 3x density, 12dp gives 36px and 20dp gives 60px, which matches the fallbacks.
     */
    private val horizontalPadding = if (context == null) 36 else DensityUtils.dpToPx(context, 12f)
    private val verticalPadding = if (context == null) 60 else DensityUtils.dpToPx(context, 20f)

    private var handlerField: Field? = null
    private var tnField: Field? = null

    companion object {
        var currentToast: Toast? = null
    }

    init {
        try {
            // Reads private members of Toast. A failed lookup is ignored and leaves the fields
            // null, and hookHandler then catches the resulting failure and changes nothing.
            tnField = Toast::class.java.getDeclaredField("mTN")
            tnField?.isAccessible = true
            handlerField = tnField?.type?.getDeclaredField("mHandler")
            handlerField?.isAccessible = true
        } catch (ignored: Exception) {
        }
    }

    fun applyStyle() {
        val view = currentToast?.view
        if (view != null) {
            view.setBackgroundResource(R.drawable.toast_bounds)
            view.findViewById<TextView>(android.R.id.message).apply {
                (layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                    topMargin = 0
                    leftMargin = 0
                    bottomMargin = 0
                    rightMargin = 0
                    // Reassigning the params makes the TextView apply the zeroed margins.
                    layoutParams = this
                }
                setTextColor(textColor)
                setPadding(verticalPadding, horizontalPadding, verticalPadding, horizontalPadding)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }
        }
    }


    fun hookHandler(toast: Toast?) {
        try {
            val tn: Any? = tnField?.get(toast)
            val preHandler: Handler = handlerField?.get(tn) as Handler
            // Swap the toast's internal handler for one that swallows exceptions
            handlerField!!.set(tn, SafeHandler(preHandler))
        } catch (e: Exception) {
        }
    }

    fun showLong(str: String?) {
        if (!TextUtils.isEmpty(str))
            showToast(str, Toast.LENGTH_LONG)
    }

    fun showShort(str: String?) {
        if (!TextUtils.isEmpty(str))
            showToast(str, Toast.LENGTH_SHORT)
    }

    /**
     * Reuses one toast and cancels it [duration] ms (3.5 s for a long one) after the latest call.
     */
    @SuppressLint("ShowToast")
    fun showToast(str: String?, duration: Int) {
        // Clearing the pending cancel lets repeated calls extend the display: two short calls 1 s
        // apart cancel the toast 2 s after the second.
        handler.removeCallbacks(hideRunnable)
        if (currentToast != null) {
            // The reused toast keeps the duration it was created with; only the text changes.
            currentToast?.setText(str)
        } else {
            currentToast = Toast.makeText(AppContext.getContext(), str, duration)
            applyStyle()
        }
        handler.postDelayed(hideRunnable, if (duration == Toast.LENGTH_LONG) 3500L else this.duration.toLong())
        hookHandler(currentToast)
        currentToast?.setGravity(Gravity.CENTER, 0, 0)
        currentToast?.show()
    }

    class SafeHandler(private val delegate: Handler) : Handler() {
        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (ignored: Exception) {
            }
        }

        override fun handleMessage(msg: Message) {
            // dispatchMessage wraps this, so exceptions from the original handler's handleMessage
            // are caught.
            delegate.handleMessage(msg)
        }
    }
}
