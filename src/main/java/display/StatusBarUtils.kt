/*
 * Static helpers that color the status bar and switch its icons between dark and light. Coloring
 * makes the window draw its own bar background and sets it transparent with full-screen layout. It
 * then adds a tagged view of status-bar height to the content or decor view, reusing that view on
 * later calls. Dark mode takes one path based on RomDetector's system type: vendor window flags
 * set by reflection, or the light-status-bar UI flag. Several paths assign systemUiVisibility
 * outright, so the call that runs last decides those flags.
 */
package display

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import java.io.File
import java.io.FileInputStream
import java.util.Properties
import app.ui.RomDetector

class StatusBarUtils {
    companion object {
        /**
         * 设置魅族手机状态栏字体颜色
         *
         * @param activity 需要设置的 activity
         * @param dark 是否让状态栏的字体颜色为黑色
         * @return boolean 成功执行返回 true
         */
        fun setMeizuStatusBar(activity: Activity, dark: Boolean): Boolean {
            try {
                val lp = activity.window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                        .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The flag is a static field read with a null receiver, while meizuFlags is an
                // instance field read from the window's current attributes.
                val darkFlagValue = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // OR sets the dark-icon bit and AND with its inverse clears it, leaving the other
                // bits alone. For example, flags 0x4 with a flag bit 0x200 become 0x204 for dark
                // and go back to 0x4 for light.
                value = if (dark) {
                    value or darkFlagValue
                } else {
                    value and darkFlagValue.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning the attributes pushes the changed field to the window.
                activity.window.attributes = lp
                return true
            } catch (e: Exception) {
                // Any reflection failure, such as the fields being absent, ends in false.
                e.printStackTrace()
            }
            return false
        }

        /**
         * 设置小米手机状态栏字体颜色
         *
         * @param activity 需要设置的 activity
         * @param dark 是否让状态栏的字体颜色为黑色
         * @return boolean 成功执行返回 true
         */
        fun setMiuiStatusBar(activity: Activity, dark: Boolean): Boolean {
            var result = false
            val window = activity.window
            if (window != null) {
                val clazz = window.javaClass
                try {
                    var darkModeFlag = 0
                    val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    darkModeFlag = field.getInt(layoutParams)
                    val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    if (dark) {
                        // Both branches pass darkModeFlag as the second argument. The first
                        // argument is darkModeFlag for dark and 0 for light.
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag) //黑色字体

                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag) //清除黑色字体
                    }
                    // result is true once the vendor flag call succeeds. A later failure in the
                    // systemUiVisibility step is caught and still returns true.
                    result = true

                    // Android 6.0 及以上的 MIUI 同时设置系统状态栏标志
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isMiuiOs()) {
                        if (dark) {
                            // Assigning systemUiVisibility replaces every flag set earlier, not
                            // only the light-status-bar bit.
                            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        } else {
                            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        }
                    }
                } catch (_: Exception) {
                }
            }
            return result
        }

        /**
         * 为StatusBar着色
         *
         * @param activity 当前activity
         * @param color 颜色值
         * @param alpha 透明度，值为0-255
         * @param addToDecorView 颜色view添加到decorView中
         */
        private fun addColorView(activity: Activity, @ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int, addToDecorView: Boolean) {
            // The content view is used unless addToDecorView is set. findViewWithTag also searches
            // descendants, so a bar added to content is found from the decor view, but a bar added
            // to the decor view is not found from content.
            val parentView = if (addToDecorView) activity.window.decorView as ViewGroup else activity.findViewById<View>(android.R.id.content) as ViewGroup
            val colorBarView = parentView.findViewWithTag<View>("TAG_COLOR")
            if (colorBarView != null) {
                // Reusing the tagged view keeps repeated calls from stacking several color bars.
                // The view is shown again if something had set it to GONE.
                if (colorBarView.visibility == View.GONE) colorBarView.visibility = View.VISIBLE
                colorBarView.setBackgroundColor(blendColor(color, alpha))
            } else {
                parentView.addView(createColorView(parentView.context, color, alpha))
            }
        }

        /**
         * 创建颜色图
         *
         * @return 填充StatusBar的 View
         */
        private fun createColorView(context: Context, @ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int): View {
            val colorBarView = View(context)
            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(context))
            colorBarView.layoutParams = lp
            // The bar spans the parent's width at status-bar height and carries the tag that
            // addColorView looks up.
            colorBarView.setBackgroundColor(blendColor(color, alpha))
            colorBarView.tag = "TAG_COLOR"
            return colorBarView
        }

        /**
         * 计算透明度
         *
         * @param color 颜色值
         * @param alpha 透明度
         * @return 具有透明度的最终颜色
         */
        private fun blendColor(@ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int): Int {
            // Alpha 0 returns the input untouched, including its own alpha channel. Any other
            // alpha gives a fully opaque color.
            if (alpha == 0) return color
            val a: Int = 255
            // Each channel is scaled toward black by 1 - alpha/255. With the default alpha 112, f
            // is about 0.561, so red 200 becomes 200 * 0.561 + 0.5 = 112.7, truncated to 112.
            // Alpha 255 gives black.
            val f = 1 - alpha / 255f
            var red: Int = color shr 16 and 0xFF
            var green: Int = color shr 8 and 0xFF
            var blue: Int = color and 0xFF
            red = (red * f + 0.5).toInt()
            green = (green * f + 0.5).toInt()
            blue = (blue * f + 0.5).toInt()
            return a shl 24 or (red shl 16) or (green shl 8) or blue
        }

        /**
         * 获取StatusBar高度
         *
         * @return StatusBar高度
         */
        fun getStatusBarHeight(context: Context): Int {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return context.resources.getDimensionPixelSize(resourceId)
        }

        /**
         * 隐藏状态栏着色View
         *
         * @param activity 需要设置的 activity
         */
        private fun hideAlphaView(activity: Activity) {
            val mContentView = activity.window.decorView as ViewGroup
            // Does nothing when no view carries the TAG_ALPHA tag.
            val fakeView = mContentView.findViewWithTag<View>("TAG_ALPHA") ?: return
            fakeView.visibility = View.GONE
        }

        /**
         * 判断是否为 MIUI（版本号不低于 4）
         *
         * @return true 是 MIUI 且版本号不低于 4
         */
        private fun isMiuiOs(): Boolean {
            try {
                val prop = Properties()
                // The system build.prop is read directly. A missing file, a missing property or a
                // non-numeric value all end in false.
                prop.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
                val miuiVersionCodeStr = prop.getProperty("ro.miui.ui.version.code", null)
                if (miuiVersionCodeStr != null) {
                    val miuiVersionCode = miuiVersionCodeStr.toInt()
                    // Version codes below 4 fall through to the final false.
                    if (miuiVersionCode >= 4) {
                        return true
                    }
                } else {
                    return false
                }
            } catch (e: Exception) {
                return false
            }
            return false
        }

        /**
         * 设置 Android 6 以上状态栏字体颜色
         *
         * @param activity 需要设置的 activity
         * @param dark 是否让状态栏的字体颜色为黑色
         */
        private fun setAndroid6StatusBar(activity: Activity, dark: Boolean) {
            val decorView = activity.window.decorView
            if (dark) {
                // LIGHT_STATUS_BAR makes the icons dark, and LAYOUT_FULLSCREEN keeps content laid
                // out under the bar. The assignment drops any other visibility flags set earlier.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }

        /**
         * 设置状态栏颜色
         *
         * @param activity 需要去设置的activity
         * @param color 颜色值
         */
        fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            // Uses a fixed alpha of 112 and adds the bar to the content view.
            setStatusBarColorWithAlpha(activity, color, 112, false)
        }

        /**
         * 为 StatusBar 着色
         *
         * @param activity 当前 activity
         * @param color 颜色值
         * @param alpha 透明度，范围：0-255
         * @param addToDecorView 是否将颜色 View 添加到 DecorView 中
         */
        fun setStatusBarColorWithAlpha(activity: Activity, @ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int, addToDecorView: Boolean) {
            // The transparent, full-screen setup has to come before the color view. Otherwise a
            // system-drawn bar color would show in place of the added view.
            hideAlphaView(activity)
            setTransparentStatusBar(activity)
            addColorView(activity, color, alpha, addToDecorView)
        }

        /**
         * 设置状态栏文字暗色/亮色
         *
         * @param activity 调用该方法的 activity
         * @param dark true:暗色，false:亮色
         */
        fun setStatusBarDarkMode(activity: Activity, dark: Boolean) {
            // 1: MIUI，2: 魅族，3: 其他系统
            when (RomDetector.detectSystemType()) {
                // The vendor setters' boolean results are ignored, and a type outside 1 to 3
                // changes nothing.
                1 -> {
                    setMiuiStatusBar(activity, dark)
                }

                2 -> {
                    setMeizuStatusBar(activity, dark)
                }

                3 -> {
                    setAndroid6StatusBar(activity, dark)
                }

                else -> {
                }
            }
        }

        /**
         * 设置Window为透明状态栏
         *
         * @param activity 调用该方法的 activity
         */
        private fun setTransparentStatusBar(activity: Activity) {
            val window = activity.window
            // 添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置状态栏为透明
            val decorView = window.decorView
            // This assignment clears any LIGHT_STATUS_BAR flag set earlier. setStatusBarDarkMode
            // must therefore run after coloring for dark icons to stay on the paths that use that
            // flag.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // statusBarColor only takes effect while the window draws system bar backgrounds,
            // which is why that flag is added first.
            window.statusBarColor = Color.TRANSPARENT
        }
    }
}
