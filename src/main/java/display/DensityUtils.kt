/*
 * Converts between dp, px and sp using the display density and scaledDensity, rounding each result
 * to the nearest int.
 */
package display

import android.content.Context

object DensityUtils {
    fun dpToPx(context: Context?, dpValue: Float): Int {
        if (context == null) {
            return 0
        }
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds the value: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dpToSp(context: Context, dpValue: Float): Int {
        // The value is rounded twice, first to px and then to sp.
        return pxToSp(context, dpToPx(context, dpValue).toFloat())
    }

    fun pxToSp(context: Context, pxValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    fun spToPx(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }
}
