/*
 * Registers with React Native as FamilyBridgeModule and forwards each JS call, with its arguments
 * and promise, to one of three bridge objects the module keeps for its lifetime.
 */
package com.daltato.family.react.modules

import androidx.fragment.app.FragmentActivity
import app.bridge.FaceVerifyModule
import app.bridge.FileSystemModule
import app.bridge.WxMiniShareModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule

/**
 * The app's file, face-verification and WeChat-share calls for JS, each handed to its bridge class
 * with the current activity.
 */
@ReactModule(name = FamilyBridgeModule.MODULE_NAME)
class FamilyBridgeModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    companion object {
        /**
         * JS looks the module up by this name through getName, so the two must match.
         */
        const val MODULE_NAME = "FamilyBridgeModule"
    }

    private val fileSystem = FileSystemModule()
    private val faceVerify = FaceVerifyModule()
    private val wxMiniShare = WxMiniShareModule()

    override fun getName(): String {
        return MODULE_NAME
    }

    /**
     * Read on each call; null when there is no current activity or it isn't a FragmentActivity,
     * and the bridge classes then get null.
     */
    private val activity get() = currentActivity as? FragmentActivity

    /**
     * deleteFile takes no promise, so JS gets no result back from it.
     */
    @ReactMethod
    fun deleteFile(readableMap: ReadableMap?) {
        fileSystem.deleteFile(activity, readableMap)
    }

    @ReactMethod
    fun sectionFile(readableMap: ReadableMap?, promise: Promise?) {
        fileSystem.sectionFile(activity, readableMap, promise)
    }

    @ReactMethod
    fun verifyFace(readableMap: ReadableMap?, promise: Promise?) {
        faceVerify.verifyFace(activity, readableMap, promise)
    }

    @ReactMethod
    fun share(readableMap: ReadableMap?, promise: Promise?) {
        wxMiniShare.share(activity, readableMap, promise)
    }
}
