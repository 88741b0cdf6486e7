/* Stand-in messages of the JPush client SDK (see JPushInterface): what JPush hands the app's service. */
package cn.jpush.android.api

import android.os.Bundle

class CustomMessage {
    var messageId: String? = null
    var title: String? = null
    var message: String? = null
    var extra: String? = null

    override fun toString() = "CustomMessage{messageId=$messageId, title=$title, message=$message, extra=$extra}"
}

class NotificationMessage {
    var msgId: String? = null
    var notificationId = 0
    var notificationTitle: String? = null
    var notificationContent: String? = null
    var notificationExtras: String? = null

    override fun toString() =
        "NotificationMessage{msgId=$msgId, notificationId=$notificationId, title=$notificationTitle, content=$notificationContent, extras=$notificationExtras}"
}

class CmdMessage(@JvmField val cmd: Int, @JvmField val errorCode: Int, @JvmField val msg: String?, @JvmField val extra: Bundle?)
