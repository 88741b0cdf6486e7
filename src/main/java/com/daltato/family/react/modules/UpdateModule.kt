/*
 * Lets React Native JavaScript install an APK under the registered module name, and reports the
 * outcome through one callback with a fixed success or failure message.
 */
package com.daltato.family.react.modules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import common.ApkInstaller

@ReactModule(name = UpdateModule.MODULE_NAME)
class UpdateModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    companion object {
        const val MODULE_NAME = "UpdateModule"
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun installApp(apkPath: String?, successCallback: Callback) {
        // An exception from the installer is caught and reported as the failure message instead of
        // propagating to the bridge.
        try {
            val activity = currentActivity
            // Installing needs a live activity, so no install runs when there is none.
            if (activity != null) {
                ApkInstaller.install(activity, apkPath)
                successCallback.invoke("\u5b89\u88c5\u6210\u529f")
            }
        } catch (e: Exception) {
            successCallback.invoke("\u5b89\u88c5\u5931\u8d25")
        }
    }

}
