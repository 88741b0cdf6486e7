/*
 * Receives JPush SDK events and passes them on. Arrivals and custom messages are counted in
 * PushStats, serialized with Gson and handed to the callback registered in PushRegistry; arrivals
 * also go to every registered listener. Notification events reach the callback with a type code: 0
 * arrived, 1 opened, 2 dismissed or not shown. Opening a notification launches a screen chosen by
 * the host package name, and connection changes are recorded in AutoLongConnect.
 */
package com.daltato.push.jpush

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService
import com.google.gson.Gson
import com.daltato.push.entry.PushExtraEntity
import md.PushStats
import id.PushRegistry
import push.AutoLongConnect
import push.PushIntentBuilder
import app.support.AppConfig
import logging.Logger

class JPushMsgService : JPushMessageService() {
    /**
     * One Gson instance serves all serialization here and the parsing of notification extras.
     */
    private val gson = Gson()

    override fun onMessage(context: Context?, message: CustomMessage?) {
        super.onMessage(context, message)
        logMessage("收到自定义消息：$message")
        context?.let {
            PushStats.recordPush(it, 1)
        }
        PushRegistry.getCallback()?.onCustomMessage(context, gson.toJson(message))
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        logMessage("收到通知：$message")
        context?.let {
            PushStats.recordPush(it, 1)
        }
        val json: String = gson.toJson(message)
        // Type 0 marks arrival, and the listeners receive the same JSON string as the callback.
        PushRegistry.getCallback()?.onNotifyMessage(0, context, json)
        PushRegistry.getListeners().forEach { it.invoke(json) }
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageDismiss(context, message)
        logMessage("清除了通知：$message")
        PushRegistry.getCallback()?.onNotifyMessage(2, context, gson.toJson(message))
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        logMessage("点击了通知：$message")
        try {
            if (context?.packageName == "io.dcloud.H576E6CC7") {
                // For this package, PushIntentBuilder builds the launch intent; a null message or
                // a null intent starts nothing.
                val intent = message?.run { PushIntentBuilder.buildLaunchIntent(this) }
                if (intent != null) {
                    context?.startActivity(intent)
                }
            } else if ("com.daltato.gongdijigong" == context?.packageName) {
                launchPathFromPush(context,message)
            }
            // Type 1 is reported only when the launch step did not throw; an exception skips this
            // callback.
            PushRegistry.getCallback()?.onNotifyMessage(
                1,
                context,
                gson.toJson(message)
            )
        } catch (e: Exception) {
            // Failures in launching or in the callback are logged, and the stack trace is printed
            // only in debug builds.
            Logger.f("push startActivity err:${e.message}")
            if (AppConfig.isDebug) {
                e.printStackTrace()
            }
        }
    }


    override fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageUnShow(context, message)
        logMessage("通知未展示：$message")
        // Unshown notifications are reported with the same type 2 as dismissed ones.
        PushRegistry.getCallback()?.onNotifyMessage(2, context, gson.toJson(message))
    }

    override fun onCommandResult(context: Context?, message: CmdMessage?) {
        super.onCommandResult(context, message)
        // Only command 10000 is handled, and only the "token" entry of its extra bundle is logged.
        if (message?.cmd == 10000) {
            val mobPushBaseResp = message.extra
            mobPushBaseResp?.apply {
                logMessage("MobPush--token--->${getString("token")}")
            }

        }
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        super.onConnected(context, isConnected)
        AutoLongConnect.recordLongConnectStatus(context, isConnected)
    }


    /**
     * 接收到消息后使用系统自带的跳转方式
     */
    private fun launchPathFromPush(context: Context?, message: NotificationMessage?) {
        logMessage("push->参数:${message?.notificationContent}")
        logMessage("push->参数:${message?.notificationExtras}")
        // Returns early when MainActivity is the base of a running task, so the clear-task launch
        // below does not replace an app that is already open.
        if (isMainActivityRunning(context)) {
            //如果已经启动就不处理
            return;
        }
        message?.apply {
            // Null extras make Gson return null, so nothing launches. Malformed JSON throws, and
            // the try in onNotifyMessageOpened catches it.
            val fromJson = gson.fromJson(this.notificationExtras, PushExtraEntity::class.java)
            if (fromJson != null) {
                fromJson.path?.let {
                    // A path without a query opens with no extras; only the first "?" splits.
                    val split = it.split("?", limit = 2)
                    if (split.isNotEmpty()) {
                        //启动APP第一个页面的Intent
                        val intent = Intent(Intent.ACTION_VIEW)
                        //跳转url参数
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        // The part before "?" becomes the VIEW intent's data URI, and the system
                        // resolves which activity handles it. NEW_TASK is needed because a service
                        // context starts the activity, and CLEAR_TASK drops any existing task.
                        intent.data = Uri.parse(split[0])

                        logMessage("push->跳转的参数:${split[0]}")

                        //业务参数
                        split.getOrNull(1)?.split("&")?.forEach {
                            val sp = it.split("=")
                            if (sp.size == 2) {
                                intent.putExtra(sp[0], sp[1])
                                logMessage("push->业务参数   key:${sp[0]}    value:${sp[1]}")
                            }
                        }
                        // A null context starts nothing.
                        context?.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * 当前页面是否启动
     */
    fun isMainActivityRunning(context: Context?): Boolean {
        // Scans up to 100 running tasks for one whose base activity has MainActivity's class name;
        // a null context gives false. On newer Android versions the system returns only the
        // caller's own tasks.
        context?.apply {
            val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val infos = am.getRunningTasks(100)
            infos.forEach { tasks ->
                val componentName = tasks.baseActivity
                if ("com.daltato.gongdijigong.ui.MainActivity" == componentName?.className) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * All log output in this service goes through Logger.f.
     */
    private fun logMessage(msg: String): Unit {
        Logger.f(msg)
    }
}
