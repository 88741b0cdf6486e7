package app.ui

import android.os.Build

/**
 * Which status-bar API the system offers: 1 MIUI, 2 Flyme, 3 the platform's own (Android 6+),
 * 0 none of them.
 */
object RomDetector {
    fun detectSystemType(): Int = when {
        // The order matters: a Xiaomi device reports 1 even on Android 6+, and a Meizu device
        // reports 2.
        Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) -> 1
        Build.MANUFACTURER.equals("Meizu", ignoreCase = true) || Build.DISPLAY.contains("Flyme", ignoreCase = true) -> 2
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> 3
        else -> 0
    }
}
