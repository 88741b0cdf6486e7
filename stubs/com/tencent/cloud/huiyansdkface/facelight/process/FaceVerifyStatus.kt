/* Stand-in verification modes of Tencent's face-verification SDK (see WbCloudFaceVerifySdk). */
package com.tencent.cloud.huiyansdkface.facelight.process

class FaceVerifyStatus {
    enum class Mode { GRADE, REFLECTION, ACT }
}
