/*
 * Reads screen sizes from a Context. Real width and height come from getRealMetrics, while width
 * and full height come from getMetrics. The status-bar height comes from the platform dimen
 * resource. The full height adds a top inset from getSafeTopInset, which starts from the
 * status-bar height and may swap in a notch height found by reflection. Each size method that
 * takes a nullable Context returns 0 for null.
 */
package display

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import logging.Logger

object ScreenUtils {
    // 获取真实屏幕高度
    fun getRealScreenHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val manager = context.applicationContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val metrics = DisplayMetrics()
        // On R and later the context's own display is used, or the default display for a context
        // without one (application, service). If it is null, metrics stay zero and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = displayOf(context, manager)
            display?.getRealMetrics(metrics)
        } else {
            val defaultDisplay = manager.defaultDisplay
            defaultDisplay.getRealMetrics(metrics)
        }
        // getRealMetrics includes the system bar areas, unlike the getMetrics call used by
        // getScreenWidth.
        return metrics.heightPixels
    }

    /**
     * Android获取屏幕实际宽度
     * @param context
     * @return
     */
    fun getRealScreenWidth(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val manager = context.applicationContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val metrics = DisplayMetrics()
        // The display is chosen as in getRealScreenHeight, and a null display leaves widthPixels
        // at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = displayOf(context, manager)
            display?.getRealMetrics(metrics)
        } else {
            val defaultDisplay = manager.defaultDisplay
            defaultDisplay.getRealMetrics(metrics)
        }
        return metrics.widthPixels
    }

    /**
     * Android获取屏幕宽度（不包括虚拟功能键区域）
     * @param context
     * @return
     */
    fun getScreenWidth(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val manager = context.applicationContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        val defaultDisplay = manager.defaultDisplay
        defaultDisplay.getMetrics(metrics) // 不包括虚拟功能键高度
        return metrics.widthPixels
    }


    // 获取全屏高度：屏幕高度加顶部安全区高度
    fun getFullScreenHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val manager = context.applicationContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        val defaultDisplay = manager.defaultDisplay
        defaultDisplay.getMetrics(metrics) // 不包括虚拟功能键高度
        // Example: a getMetrics height of 2200 and a top inset of 80 give 2280.
        return metrics.heightPixels + getSafeTopInset(context)
    }

    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        var id = resources.getIdentifier("status_bar_height", "dimen", "android") //获取 status_bar_height 资源的 ID
        var height = 0
        // A missing resource gives id 0, so the height stays 0 instead of the lookup throwing.
        if (id > 0) {
            height = resources.getDimensionPixelSize(id)
        }
        return height
    }

    /**
     * 刘海屏的高度 华为手机上才有
     */
    fun getHuaweiNotchHeight(context: Context): Int {
        var result: IntArray
        try {
            val cl: ClassLoader = context.classLoader
            val hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtil.getMethod("getNotchSize")
            result = get.invoke(hwNotchSizeUtil) as IntArray
            // The second array element is returned as the height. Any failure, including a missing
            // class or a too-short array, is logged and falls through to 0.
            return result[1]
        } catch (e: ClassNotFoundException) {
            Logger.log("ScreenTool", e.message)
        } catch (e: NoSuchMethodException) {
            Logger.log("ScreenTool", e.message)
        } catch (e: Exception) {
            Logger.log("ScreenTool", e.message)
        } catch (e: Throwable) {
        }
        return 0
    }

    fun hasHuaweiNotch(context: Context): Boolean {
        var ret = false
        try {
            val cl: ClassLoader = context.classLoader
            val hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtil.getMethod("hasNotchInScreen")
            if (get != null) {
                ret = get.invoke(hwNotchSizeUtil) as Boolean
            }
        } catch (e: Exception) {
            // Any reflection failure, such as the class being absent, leaves the result false.
            Log.d("ScreenTool", "非华为设备")
        }
        return ret
    }

    fun hasOppoNotch(context: Context): Boolean {
        return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    /**
     * 顶部安全区高度：华为刘海屏取刘海高度，OPPO 异形屏取状态栏高度
     */
    private fun getSafeTopInset(context: Context): Int {
        // The checks run in this order, so when both device checks are true, the status-bar height
        // from the later check replaces the notch height.
        var top = getStatusBarHeight(context)
        if (hasHuaweiNotch(context)) {
            top = getHuaweiNotchHeight(context)
        }
        if (hasOppoNotch(context)) {
            top = getStatusBarHeight(context)
        }
        return top
    }

    /** The context's own display, or the default one for a context without a display. */
    private fun displayOf(context: Context, manager: WindowManager) =
        try { context.display } catch (e: UnsupportedOperationException) { manager.defaultDisplay }
}
