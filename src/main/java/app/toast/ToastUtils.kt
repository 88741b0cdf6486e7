/*
 * Shows one toast at a time with white text on a custom background, centered on screen. Each show
 * cancels the previous toast and its pending cancel, then builds, styles, hooks and displays a new
 * one, and posts a cancel 1500 ms later. The reflected fields are looked up once in init; if
 * lookup fails, they stay null and hooking is skipped.
 */
package app.toast

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.daltato.family.R
import display.DensityUtils
import java.lang.reflect.Field

object ToastUtils {

  private var currentToast: Toast? = null
  /**
   * Uses the looper of the thread that first accesses this object.
   */
  private val mainHandler = Handler()

  private var toastTnField: Field? = null
  private var handlerField: Field? = null

  /**
   * One shared instance, so removeCallbacks can drop the cancel posted by the previous show.
   */
  private val cancelRunnable = Runnable {
      cancelCurrentToast()
  }

  init {
    try {
      toastTnField = Toast::class.java.getDeclaredField("mTN")
      toastTnField?.apply {
        isAccessible = true
      }

      handlerField = toastTnField?.type?.getDeclaredField("mHandler")
      handlerField?.apply {
        isAccessible = true
      }
    } catch (_: Exception) {
    }
  }

  private fun cancelCurrentToast() {
    currentToast?.cancel()
  }

  // Wraps the toast's internal handler so exceptions thrown while dispatching are swallowed.
  private fun hookToast(toast: Toast?) {
    try {
      val tn = toastTnField?.get(toast)
      val originalHandler = handlerField?.get(tn) as Handler
      handlerField!!.set(tn, SafeHandler(originalHandler))
    } catch (_: Exception) {
    }
  }

  /**
   * Catches exceptions during dispatch, while handleMessage forwards to the original handler.
   */
  class SafeHandler(private val impl: Handler) : Handler() {
    override fun dispatchMessage(msg: Message) {
      try {
        super.dispatchMessage(msg)
      } catch (_: Exception) {
      }
    }

    override fun handleMessage(msg: Message) {
      impl.handleMessage(msg)
    }
  }

  fun show(context: Context?, message: String?) {
    if (context != null && !message.isNullOrEmpty()) {
      if (currentToast != null) {
          currentToast?.cancel()
          // Keeps the old delayed cancel from closing the new toast early.
          mainHandler.removeCallbacks(cancelRunnable)
      }

      currentToast = Toast.makeText(context, "", Toast.LENGTH_SHORT)

      currentToast?.view?.apply {
        val toastMessage = findViewById<TextView>(android.R.id.message)
        toastMessage.textSize = DensityUtils.dpToSp(context, 16f).toFloat()
        toastMessage.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        setBackgroundResource(R.drawable.toast_bounds)
      }

      currentToast?.setGravity(Gravity.CENTER, 0, 0)
      hookToast(currentToast)
      currentToast?.setText(message)
      currentToast?.show()

      mainHandler.postDelayed(cancelRunnable, 1500L)
    }
  }
}
