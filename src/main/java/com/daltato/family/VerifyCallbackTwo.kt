package com.daltato.family

import logging.Logger

/**
 * Same body and tag as VerifyCallbackOne, so log lines from the two callbacks look identical.
 */
object VerifyCallbackTwo : (Int) -> Unit {

    override fun invoke(p1: Int) {
        logVerifyValue(p1)
    }

    private  fun logVerifyValue(p1: Int) {
        Logger.log("TestActivity verify", p1.toString())
    }
}
