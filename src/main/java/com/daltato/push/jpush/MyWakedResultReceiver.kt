/*
 * Handles JPush wake-ups. It logs the wake type, thread and process name, reports JPush activity
 * to KeepAlive, then initializes the IM SDK with the application context and true.
 */
package com.daltato.push.jpush

import android.content.Context
import cn.jpush.android.service.WakedResultReceiver
import app.imsdk.ImSdkInitializer
import push.KeepAlive
import logging.Logger

class MyWakedResultReceiver : WakedResultReceiver() {
    override fun onWake(context: Context?, type: Int) {
        super.onWake(context, type)
        val processName = context?.applicationInfo?.processName
        Logger.f("jiguang wakeup $type ${Thread.currentThread()} $processName")
        KeepAlive.reportJPushActive()

        //极光唤醒后初始化IM SDK
        ImSdkInitializer.init(context?.applicationContext ?: return, true)

    }
}
