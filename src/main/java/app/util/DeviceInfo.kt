/*
 * Exposes app and device details. Brand, model and OS release are read live from Build, while the
 * other values come from private fields that this object never assigns.
 */
package app.util

import android.content.Context
import android.os.Build
import java.lang.ref.WeakReference

/**
 * 设备信息
 */
object DeviceInfo {
    private var contextRef: WeakReference<Context>? = null
    private var appName: String? = ""
    private var versionName: String? = "1.0.0"
    private var appNameDefault: String? = "示例应用"
    private var sessionId: String? = ""
    private var appKey: String? = ""
    private var deviceName: String? = ""
    private var token:String? = ""
    private var channel:String? = ""

    fun getContext(): Context? {
        // Null when no context is stored or when the referenced context has been
        // garbage-collected, because only a weak reference is kept.
        return contextRef?.get()
    }

    fun getAppName(): String? {
        // Reads appNameDefault, and the appName field is not consulted.
        return appNameDefault
    }

    fun getVersionName(): String? {
        return versionName
    }

    fun getBrand(): String? {
        return Build.BRAND
    }

    fun getChannel(): String? {
        return channel
    }

    fun getModel(): String? {
        return Build.MODEL
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getToken(): String? {
        return token
    }
}
