/*
 * Subclasses the JPush DActivity and only adds log lines on creation and on each new intent, each
 * after the base-class call.
 */
package com.daltato.push.jpush

import android.content.Intent
import android.os.Bundle
import cn.jpush.android.service.DActivity
import logging.Logger

class PushActiveActivity: DActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.f("jiguang push create")

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.f("jiguang push onNewIntent")
    }
}
