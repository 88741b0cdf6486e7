/*
 * Wraps PermissionX in a builder. The caller sets the permissions, whether the rationale dialog
 * can be cancelled, its text and a denial handler. Calling result then starts the request and
 * passes the grant outcome and the granted and denied lists to the caller.
 */
package request

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope

/**
 * The app's runtime-permission request, on PermissionX: the rationale is shown before the system
 * asks, a denial goes to [explainReason], and [result] runs the request.
 */
class PermissionRequest private constructor(private val activity: FragmentActivity) {
    /**
     * Empty until permissions() is called.
     */
    private var permissions: List<String> = emptyList()
    /**
     * Only false hides the cancel button; true and null both show "取消".
     */
    private var cancelable: Boolean? = true
    private var title: String? = null
    private var message: String? = null
    private var onDenied: ((ExplainScope, List<String>) -> Unit)? = null

    fun permissions(permissions: List<String>) = apply { this.permissions = permissions }

    fun cancelable(cancelable: Boolean?) = apply { this.cancelable = cancelable }

    fun rationale(title: String?, message: String?) = apply {
        this.title = title
        this.message = message
    }

    fun explainReason(block: (ExplainScope, List<String>) -> Unit) = apply { onDenied = block }

    fun result(block: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit) {
        val request = PermissionX.init(activity).permissions(permissions)
        // The rationale dialog before the system prompt is requested only when a message was set.
        if (message != null) request.explainReasonBeforeRequest()
        // When beforeRequest is true, the message is shown with a confirm button and possibly a
        // cancel button. Otherwise the denial goes to the explainReason handler, and without a
        // handler nothing is shown.
        request.onExplainRequestReason { scope, deniedList, beforeRequest ->
            if (beforeRequest) scope.showRequestReasonDialog(deniedList, message.orEmpty(), "确定", if (cancelable == false) null else "取消")
            else onDenied?.invoke(scope, deniedList)
        }.request { allGranted, grantedList, deniedList -> block(allGranted, grantedList, deniedList) }
    }

    companion object {
        fun with(activity: FragmentActivity) = PermissionRequest(activity)

        fun isGranted(context: Context, permission: String) = PermissionX.isGranted(context, permission)
    }
}
