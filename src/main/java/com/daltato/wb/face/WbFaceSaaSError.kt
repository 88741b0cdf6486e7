/*
 * Names the SDK error codes, kept as strings. Every constant here appears in the customErrors list
 * of TencentFaceVerify, which reports these codes as verification failures rather than errors.
 */
package com.daltato.wb.face

class WbFaceSaaSError {
    companion object {
        const val PERSONAL_IDENTIFY_FAIL = "66660004"
        const val PERSONAL_DIFFERENT = "66660010"
        const val ACTION_IDENTIFY_FAIL = "-5018"
        const val LIGHT_IDENTIFY_FAIL = "-5023"
        const val VOICE_IDENTIFY_FAIL = "-5008"
        const val CARD_DATA_ERROR = "66660015"
        const val TIME_OUT = "66660018"
        const val NO_FACE = "66660035"
        const val MORE_FACE = "66660037"
        const val FACE_SHADE = "66660041"
        const val FACE_UN_RIGHT_1 = "66660023"
        const val FACE_UN_RIGHT_2 = "66665001"
    }
}
