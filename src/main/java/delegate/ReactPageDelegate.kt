/*
 * Hosts one React Native page inside a plain Activity through ReactDelegate. handleCreate loads
 * the app and sets its root view as the content, and the activity forwards its lifecycle, key,
 * intent and permission events to the matching handle methods. Without a component name no
 * delegate is made, and the delegate-backed handlers do nothing or return false.
 */
package delegate

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.facebook.react.ReactApplication
import com.facebook.react.ReactDelegate
import com.facebook.react.ReactNativeHost
import com.facebook.react.modules.core.PermissionListener

/**
 * Drives one React Native page for an activity that is no ReactActivity: the root view of
 * [mainComponentName] with [launchOptions], and the activity's events handed on to React Native.
 */
open class ReactPageDelegate(private val activity: Activity, private val mainComponentName: String?) {
    private var reactDelegate: ReactDelegate? = null
    private var permissionListener: PermissionListener? = null
    private var permissionsCallback: (() -> Unit)? = null

    /**
     * Read once, in handleCreate; subclasses override it to pass initial props.
     */
    open val launchOptions: Bundle?
        get() = null

    private val reactNativeHost: ReactNativeHost
        get() = (activity.application as ReactApplication).reactNativeHost

    fun handleCreate(savedInstanceState: Bundle?) {
        val name = mainComponentName ?: return
        reactDelegate = ReactDelegate(activity, reactNativeHost, name, launchOptions).also {
            it.loadApp()
            activity.setContentView(it.reactRootView)
        }
    }

    fun handleResume() {
        reactDelegate?.onHostResume()
        // A result stored by handlePermissionsResult runs here, after React has resumed, and only
        // once.
        permissionsCallback?.invoke()
        permissionsCallback = null
    }

    fun handlePause() {
        reactDelegate?.onHostPause()
    }

    fun handleDestroy() {
        reactDelegate?.onHostDestroy()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // true forwards the result to the React instance as well.
        reactDelegate?.onActivityResult(requestCode, resultCode, data, true)
    }

    /**
     * false lets the activity handle back itself.
     */
    fun handleBackPressed(): Boolean = reactDelegate?.onBackPressed() ?: false

    fun handleConfigurationChanged(newConfig: Configuration) {
        if (reactNativeHost.hasInstance()) reactNativeHost.reactInstanceManager.onConfigurationChanged(activity, newConfig)
    }

    fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (devKey(keyCode)) {
            // Tracking the fast-forward key lets a held press arrive as a long press, which opens
            // the dev options.
            event.startTracking()
            return true
        }
        return false
    }

    fun handleKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        reactDelegate?.shouldShowDevMenuOrReload(keyCode, event) ?: false

    fun handleKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if (devKey(keyCode)) {
            reactNativeHost.reactInstanceManager.showDevOptionsDialog()
            return true
        }
        return false
    }

    /**
     * True only with developer support on and a React instance running.
     */
    private fun devKey(keyCode: Int) = keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD &&
        reactNativeHost.hasInstance() && reactNativeHost.useDeveloperSupport

    fun handleNewIntent(intent: Intent?): Boolean {
        // false tells the activity that React did not take the intent.
        if (intent == null || !reactNativeHost.hasInstance()) return false
        reactNativeHost.reactInstanceManager.onNewIntent(intent)
        return true
    }

    fun handleWindowFocusChanged(hasFocus: Boolean) {
        if (reactNativeHost.hasInstance()) reactNativeHost.reactInstanceManager.onWindowFocusChange(hasFocus)
    }

    fun handlePermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The listener is dropped only once it reports the request handled; otherwise it stays for
        // later results.
        permissionsCallback = {
            if (permissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults) == true) {
                permissionListener = null
            }
        }
    }

    fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?) {
        permissionListener = listener
    }
}
