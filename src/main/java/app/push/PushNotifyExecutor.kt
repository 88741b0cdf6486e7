/*
 * Handles push notification callbacks and intents that carry offline push data. onNotifyMessage
 * reacts to the event code: it logs arrivals, opens the app on a tap, and clears the badge on a
 * tap or dismissal. routeToMain hands the extras to MainActivity when an activity is current;
 * otherwise it restarts the app through its launch intent. The companion functions forward push
 * payloads to the React side and pull the "n_extras" field out of an intent that opened the app.
 */
package app.push

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.badge.BadgeHelper
import app.nativebridge.ReactEventBridge
import com.alibaba.fastjson.JSON
import com.daltato.family.MainActivity
import com.daltato.family.push.entity.YFPushEntity
import common.EventBusManager
import logging.Logger
import notification.PushCallback
import org.json.JSONObject

/**
 * 推送通知处理
 */
class PushNotifyExecutor : PushCallback {


    override fun onNotifyMessage(code: Int, context: Context?, messageData: String?) {
        Logger.log("Fjpush.NotifyMsg", messageData.toString());

        kotlin.runCatching {
            // A null messageData leaves obj and notificationExtras null without throwing, and a
            // missing key gives an empty string from optString.
            val obj = messageData?.let { JSONObject(it) }
            val notificationExtras = obj?.optString("notificationExtras")
            // Codes other than 0, 1 and 2 do nothing.
            when (code) {
                0 -> {
                    logMessage("收到通知回调额外字段信息，，，，，" + notificationExtras)
                }
                1 -> {
                    logMessage("点击通知---")
                    context?.let {
                        routeToMain(it, notificationExtras)
                        BadgeHelper.clearBadge(it)
                    }
                }
                2 -> {
                    logMessage("通知消失---")
                    context?.let {
                        BadgeHelper.clearBadge(it)
                    }
                }
            }
        }.onFailure {
            logMessage("handleNotifyMsg---$code,消息处理失败")
            it.printStackTrace()
            // When parsing fails on a tap, the app is still opened, just without extras, so the
            // tap still leads into the app.
            if (1 == code) {
                context?.let { it1 -> routeToMain(it1, null) }
            }
        }

    }

    override fun onCustomMessage(context: Context?, message: String?) {

    }

    fun routeToMain(context: Context, notificationExtras: String?) {
        // A current activity means the app's UI is running; with none, the launch intent path
        // starts the app.
        val activity = EventBusManager.getInstance().currentActivity as FragmentActivity?
        if (activity != null) {
            logMessage("跳转main处理消息")
            MainActivity.start(activity, notificationExtras)
        } else {
            launchAppWithPush(
                context, notificationExtras
            )
        }
    }

    /**
     * 打印打印日志
     * @param message
     */
    fun logMessage(message: String?) {
        Logger.log("FamilyJPushExecutor:" + (message ?: ""))
    }

    /**
     * 应用未启动, 重新启动APP，通知消息进入APP页面
     */
    fun launchAppWithPush(context: Context, messageData: String?) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(
            context.applicationContext.packageName
        )
        if (null != launchIntent) {
            // CLEAR_TASK only takes effect together with NEW_TASK, so any existing task is cleared
            // and the launcher activity starts fresh. NEW_TASK is also required when context is
            // not an activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The extras travel under YFPushEntity.PUSH_ENTITY and may be null.
            launchIntent.putExtra(YFPushEntity.PUSH_ENTITY, messageData)
            context.startActivity(launchIntent)
        }
    }

    companion object {

        /**
         * 消息分发
         */
        fun dispatchPushMessage(messageData: String?) {
            if (messageData == null || messageData.isEmpty()) {
                Logger.log("FamilyJPushExecutor:消息为空 不处理")
                return
            }
            // The payload is inserted without quoting, so it must already be JSON: {"a":1} becomes
            // {"pushData":{"a":1}}.
            val message = "{\"pushData\":" + messageData + "}"

            Logger.log("FamilyJPushExecutor:处理消息---$message")
            ReactEventBridge.sendEvent("executorPushMsg", message)


        }

        /**
         * 获取离线消息
         */
        fun parseOfflineMessage(intent: Intent): String? {
            val uri = intent.data
            // The data URI string is preferred; when there is no URI, or its string is empty, the
            // "JMessageExtra" extra is tried instead.
            var messageData: String? = if (uri != null) intent.dataString else ""
            if ((messageData == null || messageData.isEmpty()) && intent.extras != null) {
                messageData = intent.extras?.getString("JMessageExtra")
            }
            Logger.log("FamilyJPushExecutor:获取离线消息: " + (messageData ?: ""))
            if (messageData == null || messageData.isEmpty()) {
                return null
            }
            // Returns null when parsing throws, and also when the "n_extras" key is missing.
            return try {
                val jsonObj = JSON.parseObject(messageData)
                val nExtras = jsonObj.getString("n_extras")
                Logger.log("FamilyJPushExecutor 解析离线消息: $nExtras")
                nExtras
            } catch (exception: Exception) {
                Logger.log("FamilyJPushExecutor 获取离线消息 exception: " + exception.message)
                null
            }
        }
    }
}
