/*
 * Permission-chain step for installing packages. It checks the need, device SDK and target SDK,
 * then canRequestPackageInstalls. In every branch the shown request calls proceed. retryRequest
 * asks the builder to request install permission immediately.
 */
package permission2

import android.os.Build

internal class InstallPackagesRequest(permissionBuilder: PermissionBuilder) : PermissionTask(permissionBuilder) {

    override fun request() {
        // Both the device and the app's target must be at least Android 8.0 (API 26).
        if (permissionBuilder.needsInstallPackages()
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && permissionBuilder.targetSdkVersion() >= Build.VERSION_CODES.O
        ) {
            if (permissionBuilder.activity.packageManager.canRequestPackageInstalls()) {
                proceed()
            } else {
                proceed()
            }
        } else {
            proceed()
        }
    }

    override fun retryRequest(permissions: List<String>) {
        permissionBuilder.requestInstallNow(this)
    }

    companion object
}
