/*
 * Binding and start requests both pass the incoming intent to GTServiceManager.onServiceCreate.
 */
package com.daltato.push.getuipush

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.GTServiceManager
import logging.Logger

class GTPushActiveService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        Logger.f("getuiing service bind")
        GTServiceManager.getInstance().onServiceCreate(this,intent)
        // No binder is returned, so clients that bind get no interface.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.f("getuiing service startCommond")
        GTServiceManager.getInstance().onServiceCreate(this,intent)
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY
    }
}
