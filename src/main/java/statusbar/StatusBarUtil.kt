package statusbar

import android.app.Activity
import androidx.annotation.ColorInt
import app.ui.StatusBarUtils

object StatusBarUtil {
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        // Takes effect only while the window draws its system bar backgrounds.
        activity.window.statusBarColor = color
    }

    /** Dark status-bar icons on a light bar when [light]. */
    fun setLightStatusBar(activity: Activity, light: Boolean) = StatusBarUtils.setDarkModeForRom(activity, light)
}
