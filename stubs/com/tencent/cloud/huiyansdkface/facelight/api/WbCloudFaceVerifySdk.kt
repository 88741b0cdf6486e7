/*
 * Stand-in for Tencent's face-verification SDK (com.tencent.cloud.huiyansdkface), which no registry
 * serves: a verification service that can't be had. It verifies nobody: the login goes through and
 * every verification ends as a face failure, unless a test's own call (answerVerifiedForTest) asks for
 * one verified answer.
 */
package com.tencent.cloud.huiyansdkface.facelight.api

import android.content.Context
import android.os.Bundle
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import java.io.Serializable

class WbCloudFaceVerifySdk private constructor() {
    private var input: InputData? = null

    class InputData(
        val faceId: String?,
        val agreementNo: String?,
        val openApiAppId: String?,
        val openApiAppVersion: String?,
        val openApiNonce: String?,
        val userId: String?,
        val sign: String?,
        val verifyMode: FaceVerifyStatus.Mode,
        val keyLicence: String?,
    ) : Serializable

    fun initSdk(context: Context, bundle: Bundle, listener: WbCloudFaceVerifyLoginListener) {
        @Suppress("DEPRECATION")
        input = bundle.getSerializable("inputData") as? InputData
        if (input?.faceId.isNullOrEmpty()) {
            listener.onLoginFailed(WbFaceError(WbFaceError.WBFaceErrorDomainParams, "11000", "传入参数有误"))
        } else {
            listener.onLoginSuccess()
        }
    }

    /**
     * Answers at once and opens no screen, unlike the SDK, which runs its camera face capture
     * before answering.
     */
    fun startWbFaceVerifySdk(context: Context, listener: WbCloudFaceVerifyResultListener) {
        val verified = verifiedForTest
        verifiedForTest = false
        listener.onFinish(
            if (verified) WbFaceVerifyResult(true, null)
            else WbFaceVerifyResult(false, WbFaceError(WbFaceError.WBFaceErrorDomainCompareServer, "66660004", "not verified"))
        )
    }

    fun release() {
        input = null
    }

    companion object {
        private val instance = WbCloudFaceVerifySdk()
        private var verifiedForTest = false

        @JvmStatic
        fun getInstance() = instance

        /** For a test only: the next verification answers verified. */
        @JvmStatic
        fun answerVerifiedForTest() {
            verifiedForTest = true
        }
    }
}
