/*
 * Reads the application's manifest meta-data Bundle and pulls string values from it by key,
 * logging only whether each value exists plus a setup hint when it is empty.
 */
package app.meta

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import logging.Logger

object ManifestMetaReader {

    /**
     * Returns null when the context, its packageManager or the metaData Bundle is null.
     */
    fun readMetaData(context: Context?): Bundle? {
        context ?: return null
        val ma = context.packageManager?.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        return ma?.metaData
    }

    /**
     * 安全读取 Bundle 中字符串项；无值返回 ""
     * @param key meta-data name
     */
    fun Bundle.getMetaString(key: String): String {
        // Any stored type is turned into text, so a numeric entry such as 123 becomes "123"; a
        // missing key gives "".
        val v = this[key]?.toString().orEmpty()
        // 只记录是否有值，不输出具体内容
        Logger.log("$key=${if (v.isEmpty()) "" else "***"}")
        if (v.isEmpty()) {
            Logger.log(
                """
                请检查：
                1、该Bundle是否为applicationInfo的metaData
                2、Application对应的Manifest.xml中是否配置了${key}的meta-data
                3、build.gradle中是否配置了${key}的manifestPlaceholders
            """.trimIndent()
            )
        }
        return v
    }

    fun Bundle.getJPushAppKey(): String = getMetaString("JPUSH_APPKEY")
    fun Bundle.getUmengAppId(): String = getMetaString("UMENG_APP_ID")
    fun Bundle.getWxAppId(): String = getMetaString("WX_APP_ID")
    fun Bundle.getWxAppSecret(): String = getMetaString("WX_APP_SECRET")

}
