/*
 * Receives the login result, then a finish call followed by one outcome: success, failure or
 * error.
 */
package com.daltato.wb.face

interface OnFaceVerifyListener {
    fun onLoginSuccess()
    fun onLoginFailed(code: String?, desc: String?)
    fun onFaceFinish()

    fun onFaceSuccess()
    fun onFaceFailed(code: String?, desc: String?)
    fun onFaceError(code: String?, desc: String?)
}
