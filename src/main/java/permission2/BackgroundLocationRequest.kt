/*
 * A permission-chain step for background location. It runs only when the builder needs it. It
 * proceeds if the permission is already granted. If only fine or coarse location is held, it asks
 * for the permission again through the builder. With no location permission at all, it proceeds
 * without asking.
 */
package permission2

import android.os.Build
import app.permission.PermissionChecker

internal class BackgroundLocationRequest(permissionBuilder: PermissionBuilder) : PermissionTask(permissionBuilder) {

    override fun request() {
        if (permissionBuilder.needsBackgroundLocation()) {
            // Below Android 10 (API 29), the permission moves from the normal list to the special
            // list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 10 之前后台定位权限获取跟前台定位权限是一起的
                permissionBuilder.normalPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
                // 特殊权限检测
                permissionBuilder.specialPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION")
            }
            if (PermissionChecker.isGranted(permissionBuilder.activity, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                proceed()
            } else {
                if (PermissionChecker.isGranted(permissionBuilder.activity, "android.permission.ACCESS_FINE_LOCATION")
                    || PermissionChecker.isGranted(permissionBuilder.activity, "android.permission.ACCESS_COARSE_LOCATION")
                ) {
                    // The list is empty because retryRequest ignores its argument and the builder
                    // issues the request itself.
                    retryRequest(emptyList())
                } else {
                    proceed()
                }
            }
        } else {
            proceed()
        }
    }

    /**
     * Hands this task back to the builder for an immediate background-location request.
     */
    override fun retryRequest(permissions: List<String>) {
        permissionBuilder.requestPermissionsNow(this)
    }

    companion object
}
