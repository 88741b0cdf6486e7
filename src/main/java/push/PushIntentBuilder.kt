/*
 * Turns a JPush notification into an Intent for the launch activity that carries the
 * notification's path as JSON extras, and returns null if any step throws.
 */
package push

import android.content.Intent
import android.os.Bundle
import cn.jpush.android.api.NotificationMessage
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.daltato.push.jpush.ExExtras
import com.daltato.push.jpush.JMessageExtra
import app.support.AppConfig
import logging.Logger

object PushIntentBuilder {
    fun buildLaunchIntent(notifyMsg: NotificationMessage): Intent? {
        return try {
            val jsonObject =
                JsonParser().parse(notifyMsg.notificationExtras ?: "{}").asJsonObject
            val path = jsonObject?.get("path")?.asString ?: ""
            val extra = JMessageExtra(ExExtras(path))
            val bundle = Bundle()
            // The path is wrapped in JMessageExtra and serialized with Gson under the
            // JMessageExtra key.
            bundle.putString("JMessageExtra", Gson().toJson(extra))
            val intent = Intent()
            intent.putExtras(bundle)
            intent.action = "io.dcloud.YOUR_APP_ID.launch.LaunchActivity"
            // NEW_TASK is required when the intent is started from a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent
        } catch (e: Exception) {
            Logger.e("push build intent err:${e.message}")
            if (AppConfig.isDebug) {
                e.printStackTrace()
            }
            null
        }
    }
}
