/*
 * Connects a React Native request to the Tencent Cloud face verification flow and reports the
 * outcome through a promise. verifyFace moves the work to the UI thread. requestFaceVerify then
 * asks for camera permission, turns the request map into a FaceVerifyEntity and starts
 * verification with a listener that captures the promise. Setup problems reject the promise. The
 * listener's success, login-failure, face-failure and error callbacks all resolve it with a JSON
 * string holding "code" and "desc".
 */
package app.bridge

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.daltato.wb.face.FaceVerifyEntity
import com.daltato.wb.face.OnFaceVerifyListener
import com.daltato.wb.face.TencentFaceVerify
import permission.requestPermissions
import app.util.GsonUtils
import org.json.JSONObject
import logging.Logger

/**
 * Holds no state, so each call builds its own listener around the promise it was given.
 */
class FaceVerifyModule {

    //启动腾讯云人脸识别
    fun verifyFace(currentActivity: FragmentActivity?, readableMap: ReadableMap?, promise: Promise?) {
        // The caller gets nothing back directly. The work is queued to the UI thread, and the
        // permission prompt, the verification and the settling of the promise all happen from
        // there. Null arguments are checked inside requestFaceVerify.
        UiThreadUtil.runOnUiThread {
            requestFaceVerify(readableMap, currentActivity, promise)
        }
    }


    /**
     * Every rejection here uses the code "verifyFace". That lets a caller tell setup failures
     * apart from verification results, which always arrive through resolve.
     */
    private fun requestFaceVerify(readableMap: ReadableMap?, currentActivity: FragmentActivity?, promise: Promise?) {
        // Any exception thrown while setting up, a null map or activity, a denied permission or an
        // unreadable request rejects the promise.
        kotlin.runCatching {
            if (readableMap != null && currentActivity != null) {
                currentActivity.requestPermissions(
                        "相机权限使用说明",
                        "为了拍照上传头像、进行实名认证、确认完工等操作，需要您同意授权相机权限拍摄照片",
                        permissions = listOf(
                                Manifest.permission.CAMERA
                        ),
                        result = { granted, _, _ ->
                            if (granted) {
                                // The React map goes through a JSON string so the fields can be
                                // bound to FaceVerifyEntity by name. Keys that don't match a field
                                // are lost, and a null entity skips verification and rejects the
                                // promise.
                                val mapToJsonObject = JSONObject(readableMap.toHashMap())
                                val json = mapToJsonObject.toString()
                                // Logs the full request, so every field sent from the JavaScript
                                // side appears in the debug log.
                                Logger.d("****", json)
                                val entity = GsonUtils.fromJson<FaceVerifyEntity>(
                                        json,
                                        FaceVerifyEntity::class.java
                                )
                                // apply makes the entity the receiver, which is passed as the
                                // verification request below. The elvis branch runs only when
                                // GsonUtils returns null, because apply otherwise yields the
                                // non-null entity.
                                entity?.apply {
                                    Logger.d("****", this.toString())
                                    // This call does not settle the promise itself; only the
                                    // listener's callbacks do.
                                    TencentFaceVerify.startFaceVerify(
                                            currentActivity,
                                            this,
                                            object : OnFaceVerifyListener {
                                                // Login success is an intermediate step. It only
                                                // logs and leaves the promise pending until a face
                                                // result or error arrives.
                                                override fun onLoginSuccess() {
                                                    Logger.d("****", "onLoginSuccess:201")
                                                }

                                                override fun onLoginFailed(
                                                        errCode: String?,
                                                        errMsg: String?
                                                ) {
                                                    Logger.d("****", "onLoginFailed$errCode $errMsg")
                                                    // Login failure resolves rather than rejects,
                                                    // passing the SDK's errCode and errMsg through
                                                    // unchanged as "code" and "desc".
                                                    promise?.resolve(
                                                        JSON.toJSONString(
                                                            mapOf(
                                                                "code" to errCode, "desc" to errMsg
                                                            )
                                                        )
                                                    )
                                                }

                                                override fun onFaceSuccess() {
                                                    Logger.d("****", "onFaceSuccess:200")
                                                    // The fixed code "200" marks success. For example,
                                                    // the promise resolves to the string
                                                    // {"code":"200","desc":"onFaceSuccess"}. Every other
                                                    // resolving path carries the SDK's own errCode, so
                                                    // callers must compare "code" to tell success from
                                                    // failure.
                                                    promise?.resolve(
                                                        JSON.toJSONString(
                                                            mapOf(
                                                                "code" to "200", "desc" to "onFaceSuccess"
                                                            )
                                                        )
                                                    )
                                                }

                                                override fun onFaceFailed(
                                                        errCode: String?,
                                                        errMsg: String?
                                                ) {
                                                    Logger.d("****", "onFaceFailed:$errCode $errMsg")
                                                    // The result has the same shape as the login-failure
                                                    // result; only the native log text distinguishes the
                                                    // two.
                                                    promise?.resolve(
                                                        JSON.toJSONString(
                                                            mapOf(
                                                                "code" to errCode, "desc" to errMsg
                                                            )
                                                        )
                                                    )
                                                }

                                                // Does nothing, so finishing the flow never settles
                                                // the promise by itself; one of the other callbacks
                                                // must.
                                                override fun onFaceFinish() {

                                                }

                                                override fun onFaceError(errCode: String?, errMsg: String?) {
                                                    Logger.d("****", "onFaceError$errCode $errMsg")
                                                    // SDK errors are also resolved, not rejected.
                                                    // Rejections come only from the setup steps in
                                                    // requestFaceVerify.
                                                    promise?.resolve(
                                                        JSON.toJSONString(
                                                            mapOf(
                                                                "code" to errCode, "desc" to errMsg
                                                            )
                                                        )
                                                    )
                                                }
                                            })
                                } ?: promise?.reject("verifyFace", "no verification request")
                            } else {
                                // A denial rejects without starting verification. Only the granted
                                // flag of the permission result is read.
                                promise?.reject("verifyFace", "camera permission denied")
                            }
                        }
                )
            } else {
                // This check runs before any permission prompt, so a missing activity or request
                // never shows one.
                promise?.reject("verifyFace", "activity or readableMap is null")
            }
        }.onFailure { promise?.reject(it) }
    }
}
