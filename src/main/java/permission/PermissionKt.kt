/*
 * Extension helpers for runtime permissions: one opens the system details screen for this app, the
 * other wraps PermissionRequest so a caller can pass texts and callbacks in one call. When the
 * request reports permissions that need explaining, the caller's handleDenied takes over if given.
 * Otherwise a common dialog offers the settings screen through openAppSettings, or a cancel that
 * hands the denied list to preRequestDenied. The final outcome goes to result.
 */
package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import app.dialog.showCommonDialog
import request.PermissionRequest

//跳转到应用权限管理界面
fun Context.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The package-scheme URI with this app's package name selects its own details page.
    intent.data = Uri.fromParts("package", this.packageName, null)
    startActivity(intent)
}

fun FragmentActivity?.requestPermissions(
        title: String?,
        message: String?,
        cancelable: Boolean? = true,
        deniedTitle: String? = null,
        deniedMessage: String? = null,
        deniedJumpToSetting: String? = null,
        deniedJumpCancel: String? = null,
        permissions: List<String> = emptyList(),
        preRequestDenied: ((pendingList: List<String>) -> Unit)?= null,
        result: ((allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit)? = null,
        handleDenied:((deniedList: List<String>) -> Unit)? = null) {
    // A null activity makes the whole call return without any request.
    PermissionRequest.with(this ?: return)
            .permissions(permissions)
            .cancelable(cancelable)
            .rationale(title, message)
            .explainReason { _, deniedList ->
                handleDenied?.let {
                    handleDenied(deniedList)
                } ?: run {
                    showCommonDialog {
                        // Each text falls back in order: the denied-specific value, then the
                        // general rationale value, then a fixed Chinese default.
                        this.title = deniedTitle ?: title ?: "温馨提示"
                        this.content = deniedMessage ?: message ?: "在您使用该功能时，需您同意授权权限"
                        this.positiveText = deniedJumpToSetting ?: "去开启"
                        this.negativeText = deniedJumpCancel ?: "取消"
                        this.negativeClickListener = {
                            preRequestDenied?.invoke(deniedList)
                        }
                        this.positiveClickListener = {
                            openAppSettings()
                        }
                    }
                }
            }
            .result { allGranted, grantedList, deniedList ->
                result?.invoke(allGranted, grantedList, deniedList)
            }
}
