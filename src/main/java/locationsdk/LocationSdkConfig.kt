package locationsdk

import android.content.Context

/** The user's privacy consent as shown to the location SDK. */
data class PrivacyConfig(val context: Context, val shown: Boolean, val agreed: Boolean)

/** Whether the location SDK may ask for the location permission. */
data class PermissionConfig(val context: Context, val enabled: Boolean)

/** The privacy and permission settings the location SDK is started with. */
object LocationSdkConfig {
    /**
     * Both null until the app sets them; readers must allow for that.
     */
    var privacyConfig: PrivacyConfig? = null
    var permissionConfig: PermissionConfig? = null
}
