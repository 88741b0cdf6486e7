/* Stand-in listeners of Tencent's face-verification SDK (see WbCloudFaceVerifySdk). */
package com.tencent.cloud.huiyansdkface.facelight.api.listeners

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult

interface WbCloudFaceVerifyLoginListener {
    fun onLoginSuccess()

    fun onLoginFailed(err: WbFaceError?)
}

fun interface WbCloudFaceVerifyResultListener {
    fun onFinish(result: WbFaceVerifyResult?)
}
