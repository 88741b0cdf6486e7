/*
 * Behaves exactly like VerifyCallbackOne: each Int it receives is logged under the same tag.
 */
package com.daltato.family

import logging.Logger

object VerifyCallbackTwo : (Int) -> Unit {

    override fun invoke(result: Int) {
        logVerifyValue(result)
    }

    private  fun logVerifyValue(result: Int) {
        Logger.log("TestActivity verify", result.toString())
    }
}
