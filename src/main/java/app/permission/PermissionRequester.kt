/*
 * Builds a PermissionX PermissionBuilder for a Fragment. It splits the requested permissions into
 * normal and special sets. On the Android versions where background location is requested like any
 * other runtime permission, it moves that permission into the normal set.
 */
package app.permission

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.dialog.allSpecialPermissions
import com.permissionx.guolindev.request.PermissionBuilder

/**
 * 权限请求工具类，从 Fragment 中请求权限
 */
class PermissionRequester {
    private var activity: FragmentActivity? = null

    private var fragment: Fragment? = null

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    fun createRequest(vararg permissions: String): PermissionBuilder {
        return createRequest(listOf(*permissions))
    }

    fun createRequest(permissions: List<String>): PermissionBuilder {
        // LinkedHashSet drops duplicate requests and keeps the order they were given in.
        val normalPermissions: MutableSet<String> = LinkedHashSet()
        val specialPermissions: MutableSet<String> = LinkedHashSet()

        // Each permission goes into exactly one set: special if it appears in
        // allSpecialPermissions, otherwise normal.
        permissions.forEach { permission: String? ->
            if (allSpecialPermissions.contains(permission)) {
                specialPermissions.add(permission!!)
                return@forEach
            }
            normalPermissions.add(permission!!)
        }

        val sdk = Build.VERSION.SDK_INT
        var targetSdk = 0

        if (activity != null) {
            targetSdk = activity!!.applicationInfo.targetSdkVersion
        } else {
            // The fragment must be attached at this point, because requireContext throws
            // otherwise.
            targetSdk = fragment!!.requireContext().applicationInfo.targetSdkVersion
        }

        // Android 10，或 Android 11 且 targetSdk 低于 30 时，后台定位按普通权限申请
        if (specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            // Q is API 29. For example, on API 30 with targetSdk 29, background location moves to
            // the normal set; with targetSdk 30 it stays special.
            if (sdk == Build.VERSION_CODES.Q || (sdk == 30 && targetSdk < 30)) {
                specialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                normalPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }

        return PermissionBuilder(activity, fragment, normalPermissions, specialPermissions)
    }
}
