/*
 * Sends the user from an activity to the system's location settings screen.
 */
package areaselect

import android.app.Activity
import android.content.Intent
import android.provider.Settings

object LocationSettings {
    /** Opens the system's location settings. */
    fun openSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
