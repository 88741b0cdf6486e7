/*
 * Function object, usable as an (Int) -> Unit callback, that logs every result it receives.
 */
package com.daltato.family

import logging.Logger

object VerifyCallbackOne : (Int) -> Unit {

    override fun invoke(result: Int) {
        logVerifyValue(result)
    }

    private fun logVerifyValue(result: Int) {
        Logger.log("TestActivity verify", result.toString())
    }
}
