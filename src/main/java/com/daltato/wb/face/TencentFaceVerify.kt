/*
 * Runs a face verification through the cloud face SDK and reports each stage to an
 * OnFaceVerifyListener. startFaceVerify packs the entity into SDK input data and initialises the
 * SDK. When login succeeds it starts verification, and tencentFaceFinish sorts the result into
 * success, a known failure or an error. The SDK instance is released after that result, or right
 * after a failed login.
 */
package com.daltato.wb.face

import android.content.Context
import android.os.Bundle

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus

object TencentFaceVerify {
    /**
     * These error codes count as the user failing verification and go to onFaceFailed. Any code
     * missing here, including null, goes to onFaceError instead.
     */
    private val customErrors by lazy {
        listOf(
            WbFaceSaaSError.PERSONAL_IDENTIFY_FAIL,
            WbFaceSaaSError.PERSONAL_DIFFERENT,
            WbFaceSaaSError.ACTION_IDENTIFY_FAIL,
            WbFaceSaaSError.LIGHT_IDENTIFY_FAIL,
            WbFaceSaaSError.VOICE_IDENTIFY_FAIL,
            WbFaceSaaSError.CARD_DATA_ERROR,
            WbFaceSaaSError.TIME_OUT,
            WbFaceSaaSError.NO_FACE,
            WbFaceSaaSError.MORE_FACE,
            WbFaceSaaSError.FACE_SHADE,
            WbFaceSaaSError.FACE_UN_RIGHT_1,
            WbFaceSaaSError.FACE_UN_RIGHT_2,
            "41005",
            "41006",
            "41007",
            "41008",
            "41011",
            "41000",
        )
    }

    internal fun tencentFaceFinish(result: WbFaceVerifyResult?, listener: OnFaceVerifyListener) {
        // onFaceFinish fires first, before the outcome callback, whatever the result.
        listener.onFaceFinish()
        // A null result counts as failure, and then the code and desc passed on are both null.
        val success = result?.isSuccess == true
        if (success) {
            listener.onFaceSuccess()
        } else {
            val code = result?.error?.code
            if (customErrors.contains(code)) {
                listener.onFaceFailed(code, result?.error?.desc)
            } else {
                listener.onFaceError(code, result?.error?.desc)
            }
        }
    }

    fun startFaceVerify(
        context: Context,
        tmEntity: FaceVerifyEntity,
        onFaceVerifyListener: OnFaceVerifyListener
    ) {
        val bundle = Bundle()
        val inputData = WbCloudFaceVerifySdk.InputData(
            tmEntity.faceId,
            tmEntity.agreementNo,
            tmEntity.openApiAppId,
            tmEntity.openApiAppVersion,
            tmEntity.openApiNonce,
            tmEntity.openApiUserId,
            tmEntity.openApiSign,
            FaceVerifyStatus.Mode.GRADE, tmEntity.keyLicence
        )
        bundle.putSerializable(
            "inputData",
            inputData
        )
        // These keys are plain strings read by the SDK, so their spelling must match what initSdk
        // expects.
        bundle.putBoolean("showSuccessPage", true)
        bundle.putBoolean("showFailPage", true)
        bundle.putInt("uiType", 1)
        bundle.putString("compareType", "idCard")
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, object :
            WbCloudFaceVerifyLoginListener {
            override fun onLoginSuccess() {
                onFaceVerifyListener.onLoginSuccess()
                // Verification is started only from the login success callback, after initSdk has
                // reported success.
                WbCloudFaceVerifySdk.getInstance()
                    .startWbFaceVerifySdk(context) {
                        tencentFaceFinish(it, onFaceVerifyListener)
                        // The SDK is released only after the listener callbacks for the result
                        // have run.
                        WbCloudFaceVerifySdk.getInstance().release()
                    }
            }

            override fun onLoginFailed(err: WbFaceError?) {
                onFaceVerifyListener.onLoginFailed(err?.code, err?.desc)
                WbCloudFaceVerifySdk.getInstance().release()
            }
        })
    }
}
