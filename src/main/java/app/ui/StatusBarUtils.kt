/*
 * Controls how the status bar looks: dark or light icons, transparency, and a black overlay with a
 * chosen alpha. setDarkModeForRom picks a MIUI, Flyme or standard routine by the number
 * RomDetector returns. The MIUI and Flyme routines reach vendor fields and methods through
 * reflection and report failure as false instead of throwing. setStatusBarColorWithAlpha hides any
 * TAG_COLOR view, makes the decor draw a transparent status bar, and then adds or updates a
 * TAG_ALPHA view that is as tall as the status bar. Several methods overwrite systemUiVisibility
 * outright, so whichever runs last decides those flags.
 */
package app.ui

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.IntRange
import java.io.File
import java.io.FileInputStream
import java.util.Properties

class StatusBarUtils {
    companion object {

        /**
         * 魅族 Flyme 设置状态栏图标深色
         */
        fun setMeizuStatusBarDarkIcon(activity: Activity, dark: Boolean): Boolean {
            var result = false
            try {
                val lp = activity.window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The bit comes from a static field, so null is passed as the receiver; the
                // current flag word is read from this window's attributes.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // Setting ORs the bit in and clearing ANDs with its inverse, so other bits in the
                // flag word stay as they were.
                if (dark) {
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Assigning the attributes back to the window applies the changed flag word.
                activity.window.attributes = lp
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * 设置状态栏字体图标颜色
         *
         * @param activity 需要设置的 activity
         * @param dark     是否把状态栏字体及图标颜色设置为深色
         * @return 设置成功或失败
         */
        fun setMiuiStatusBarDarkMode(activity: Activity, dark: Boolean): Boolean {
            var result = false
            val window = activity.window
            if (window != null) {
                val clazz = window.javaClass
                try {
                    var darkModeFlag = 0
                    val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    // The field is static, so the object passed to getInt is ignored.
                    darkModeFlag = field.getInt(layoutParams)
                    val extraFlagField = clazz.getMethod(
                        "setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    // Both branches pass the flag as the second argument; the first argument is
                    // the flag when dark and 0 otherwise.
                    if (dark) {     //状态栏亮色且黑色字体
                        extraFlagField.invoke(
                            window, darkModeFlag,
                            darkModeFlag
                        )
                    } else {        //清除黑色字体
                        extraFlagField.invoke(window, 0, darkModeFlag)
                    }
                    result = true
                } catch (e: Exception) {
                    // Any reflection failure, such as a missing MIUI class, returns false before
                    // the system API step runs.
                    return false
                }

                try {
                    // 同时通过系统API设置
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The standard flags are also set only on API 23 or later when the build
                        // property reports a MIUI version code of at least 4.
                        if (isMiuiV6OrAbove()) {
                            if (dark) {
                                activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            } else {
                                activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                            }
                        }
                    }
                    // This is reached even when the API level or version check skipped the block,
                    // so success rests on the reflection step above.
                    result = true
                } catch (e: Exception) {

                }

            }
            return result
        }

        fun setStatusBarAlpha(activity: Activity, alpha: Int, hasDecor: Boolean) {
            val contentView: View
            if (hasDecor) {
                contentView = activity.window.decorView
            } else {
                // Without the decor, the overlay goes into the content frame, which the cast
                // requires to be a ViewGroup.
                contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            }
            // Finding the tagged view first means repeated calls recolour one overlay instead of
            // stacking new ones.
            var alphaView = (contentView as ViewGroup).findViewWithTag<View>("TAG_ALPHA")
            if (alphaView != null) {
                if (alphaView.visibility == View.GONE) {
                    alphaView.visibility = View.VISIBLE
                }
                // Alpha runs from 0 to 255 over black; for example, 128 gives a roughly
                // half-transparent black bar.
                alphaView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
            } else {
                alphaView = createAlphaView(contentView.context, alpha)
                contentView.addView(alphaView)
            }
        }

        private fun createAlphaView(context: Context, alpha: Int): View {
            val alphaView = View(context)
            alphaView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(context)
            )
            alphaView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
            // This tag is what later lookups use to find and reuse the overlay.
            alphaView.tag = "TAG_ALPHA"
            return alphaView
        }

        fun getStatusBarHeight(context: Context): Int {
            val resources = context.resources
            // If the dimension is missing, getIdentifier returns 0 and getDimensionPixelSize then
            // throws Resources.NotFoundException.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return resources.getDimensionPixelSize(resourceId)
        }

        fun hideColorView(activity: Activity) {
            val contentView = activity.window.decorView as ViewGroup
            // If no view carries the tag, the method returns without changing anything.
            val colorView = contentView.findViewWithTag<View>("TAG_COLOR") ?: return
            colorView.visibility = View.GONE
        }

        private fun isMiuiV6OrAbove(): Boolean {
            try {
                val properties = Properties()
                // An unreadable file, a missing property or a non-numeric value all end in false.
                FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { properties.load(it) }
                val uiCode = properties.getProperty("ro.miui.ui.version.code", null)
                if (uiCode != null) {
                    val code = Integer.parseInt(uiCode)
                    if (code >= 4) {
                        return true
                    }
                }
            } catch (e: Exception) {

            }

            return false
        }

        /**
         * 设置状态栏字体图标颜色
         *
         * @param activity
         * @param dark
         */
        fun setSystemUiDarkMode(activity: Activity, dark: Boolean) {
            val decor = activity.window.decorView
            if (dark) {
                // These assignments replace every other systemUiVisibility flag rather than adding
                // to them.
                decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            } else {
                decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            }
        }


        /**
         * 当状态栏设置 transparent 时 使用。
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        fun setTransparentStatusBar(activity: Activity) {
            setTransparentWindow(activity.window)
        }


        /**
         * 隐藏导航栏并进入沉浸模式
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        fun setTransparentWindow(window: Window) {
            val decorView = window.decorView
            // Clearing no-limits before hiding the navigation bar keeps the window within the
            // normal layout bounds; sticky immersive mode lets swiped-in bars hide again on their
            // own.
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }


        /**
         * 设置状态栏透明
         *
         * @param activity
         */
        fun setTransparentStatusBarColor(activity: Activity) {
            // An alpha of 0 with the decor as parent gives a fully transparent overlay.
            StatusBarUtils.setStatusBarColorWithAlpha(activity, 0, true)
        }


        /**
         * 设置状态栏透明和透明度
         *
         * @param activity
         * @param alpha
         * @param hasDecor
         */
        fun setStatusBarColorWithAlpha(activity: Activity, @IntRange(from = 0, to = 255) alpha: Int, hasDecor: Boolean) {
            // The order matters: the colour view is hidden and the decor made transparent before
            // the overlay is added or updated over it.
            hideColorView(activity)
            setDecorTransparent(activity)
            setStatusBarAlpha(activity, alpha, hasDecor)
        }

        /**
         * 设置状态栏字体图标颜色
         *
         * @param activity
         * @param dark     true 即字体图标为深色
         *                 false 即字体图标为浅色
         */
        fun setDarkModeForRom(activity: Activity, dark: Boolean) {
            // Values other than 1, 2 or 3 leave the status bar unchanged, and the boolean results
            // of the vendor routines are discarded.
            val type = RomDetector.detectSystemType()
            when (type) {
                1 -> StatusBarUtils.setMiuiStatusBarDarkMode(activity, dark) // MIUI
                2 -> StatusBarUtils.setMeizuStatusBarDarkIcon(activity, dark) // Flyme
                3 -> StatusBarUtils.setSystemUiDarkMode(activity, dark) // 系统API
            }
        }

        /**
         * 设置DecorView透明
         *
         * @param activity
         */
        fun setDecorTransparent(activity: Activity) {
            val window = activity.window
            // The window must draw its system bar backgrounds for the statusBarColor set below to
            // take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.decorView.systemUiVisibility = flags
            // Zero is Color.TRANSPARENT, so the status bar shows the content laid out under it.
            window.statusBarColor = 0
        }
    }
}
