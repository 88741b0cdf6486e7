package utils

import android.app.Activity
import app.identity.DeviceIdStore
import app.ui.StatusBarUtils

object ActivityUtils {
    /** Dark status-bar icons over a light screen when [light]. */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        // Goes through setSystemUiDarkMode, unlike StatusBarUtil, which calls setDarkModeForRom.
        StatusBarUtils.setSystemUiDarkMode(activity, light)
    }

    /** The start-up work left until the first screen is up: caching the device's id. */
    fun startPendingTasks(activity: Activity) {
        DeviceIdStore.cacheAndroidId()
    }
}
