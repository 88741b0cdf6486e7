/* Stand-in results of Tencent's face-verification SDK (see WbCloudFaceVerifySdk). */
package com.tencent.cloud.huiyansdkface.facelight.api.result

class WbFaceError(val domain: String?, val code: String?, val desc: String?) {
    companion object {
        const val WBFaceErrorDomainParams = "WBFaceErrorDomainParams"
        const val WBFaceErrorDomainCompareServer = "WBFaceErrorDomainCompareServer"
    }
}

class WbFaceVerifyResult(val isSuccess: Boolean, val error: WbFaceError?)
