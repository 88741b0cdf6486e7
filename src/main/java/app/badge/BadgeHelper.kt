/*
 * Sets or clears the app's launcher icon badge count. clearBadge hands the job to the JPush SDK
 * when BadgeSettings says JPush is used, and otherwise calls setBadgeNumber with zero.
 * setBadgeNumber itself returns early in the JPush case, so the two paths never both act.
 * Otherwise the device manufacturer picks the path: Huawei and Honor devices get a launcher
 * content provider call, vivo devices get a broadcast, and any other maker gets nothing. Errors on
 * either path are printed and swallowed, not thrown to the caller.
 */
package app.badge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import id.BadgeSettings
import common.ApkInstaller
import logging.Logger

object BadgeHelper {

    fun clearBadge(context: Context) {
        if (BadgeSettings.usesJPush()) {
            JPushInterface.setBadgeNumber(context, 0)
        } else {
            setBadgeNumber(context, 0)
        }
    }

    fun setBadgeNumber(context:Context, num:Int) {
        if (BadgeSettings.supportsBadge()) {
            if (BadgeSettings.usesJPush()) return
            val manufacturer = ApkInstaller.manufacturer() ?: return
            // Matching is exact and case-sensitive, so a manufacturer string such as "Vivo" or
            // "honor" falls through with no badge update.
            when (manufacturer) {
                "Huawei", "HUAWEI", "HONOR" -> setHuaweiBadge(context, num)
                "vivo" -> runSafely {
                    sendBroadcastBadge(context, num)
                }
            }
        }
    }

    private fun setHuaweiBadge(context: Context, num:Int) {
        try {
            val bundle = Bundle()
            bundle.putString("package", context.packageName)
            bundle.putString("class", BadgeSettings.launcherClassName())
            bundle.putInt("badgenumber", num)
            context.contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge",
                null,
                bundle
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("WrongConstant")
    private fun sendBroadcastBadge(context: Context, num: Int) {
        Logger.info("")
        val intent = Intent()
        // Any exception from this conversion, or from sendBroadcast, is absorbed by runSafely in
        // setBadgeNumber's vivo branch.
        val ver = ApkInstaller.getSystemVersion().toInt()
        if(ver >= 8){
            //让后台的桌面进程也能收到该广播
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }

        //适用于vivo某些型号
        intent.action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"
        intent.putExtra("packageName", context.packageName)
        intent.putExtra("className",BadgeSettings.launcherClassName())
        intent.putExtra("notificationNum", num)
        context.sendBroadcast(intent)
    }

    private fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
