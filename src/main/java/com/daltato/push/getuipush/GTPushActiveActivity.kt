/*
 * The Getui SDK opens this activity. On creation it logs the process name and hands the activity
 * to GTServiceManager. It then reports Getui activity to KeepAlive and initializes the IM SDK with
 * the application context.
 */
package com.daltato.push.getuipush

import android.app.Activity
import android.os.Bundle
import com.igexin.sdk.GTServiceManager
import app.imsdk.ImSdkInitializer
import push.KeepAlive
import logging.Logger

class GTPushActiveActivity : Activity() {
    val DELAY_TIME =  4 * 1000L

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.f("getuiing activity create1 name:" + applicationInfo.processName)
        super.onCreate(savedInstanceState)
        Logger.f("getuiing activity create2")
        GTServiceManager.getInstance().onActivityCreate(this)
        KeepAlive.reportGetuiActive()

        ImSdkInitializer.init(this.applicationContext)
    }
}
