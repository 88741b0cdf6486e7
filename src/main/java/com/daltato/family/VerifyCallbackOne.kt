package com.daltato.family

import logging.Logger

/**
 * Used as the first callback for verify, and logs each value under the "TestActivity verify" tag.
 */
object VerifyCallbackOne : (Int) -> Unit {

    override fun invoke(p1: Int) {
        logVerifyValue(p1)
    }

    private fun logVerifyValue(p1: Int) {
        Logger.log("TestActivity verify", p1.toString())
    }
}
