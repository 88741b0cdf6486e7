/*
 * Holds the nullable values that startFaceVerify passes, in order, into the SDK's input data.
 */
package com.daltato.wb.face

data class FaceVerifyEntity(
    val faceId: String?,
    val agreementNo: String?,
    val openApiAppId: String?,
    val openApiAppVersion: String?,
    val openApiNonce: String?,
    val openApiUserId: String?,
    val openApiSign: String?,
    val keyLicence: String?
)
