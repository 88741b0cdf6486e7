/*
 * Stand-in for the JPush client SDK's service base classes (see cn.jpush.android.api.JPushInterface):
 * JPush calls the app's subclass with what its servers send; here a run plays JPush and calls them.
 */
package cn.jpush.android.service

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.IBinder
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessage(context: Context?, message: CustomMessage?) {}

    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {}

    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}

    open fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {}

    open fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {}

    open fun onCommandResult(context: Context?, message: CmdMessage?) {}

    open fun onConnected(context: Context?, isConnected: Boolean) {}
}

/** JPush's own long-connection service, which the app declares under its name. */
open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}

/** The activity through which other apps' JPush wakes this one. */
open class DActivity : Activity()

/** Told when this app was woken by another app's JPush. */
open class WakedResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        onWake(context, intent?.getIntExtra("type", 0) ?: 0)
    }

    open fun onWake(context: Context?, type: Int) {}
}
