/*
 * Resolves the channel name once and caches it in channelName, which only this object can set.
 * getChannel runs initChannel while the cache is null or empty. initChannel tries ChannelReader
 * first and falls back to the manifest meta-data value.
 */
package app.support

import android.content.Context
import android.content.pm.PackageManager
import channel.ChannelReader
import logging.Logger

object ChannelManager {

    /**
     * 渠道名，只在被读取时初始化
     */
    var channelName: String? = ""
        private set

    fun readChannelFromBuild(context: Context) = ChannelReader.getChannel(context)

    /**
     * 获取渠道名
     */
    fun getChannel(context: Context): String? {
        // The initial empty string makes the first call initialize the cache.
        if (channelName.isNullOrEmpty()) {
            initChannel(context)
        }
        return channelName
    }

    /**
     * 获取AndroidManifest.xml内配置的渠道名
     */
    fun readMetaData(context: Context, key: String = "GDJG_CHANNEL"): String {
        var value = ""
        try {
            // If metaData is null, the getString call throws, and the generic catch turns that
            // into the fallback.
            value = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData.getString(key) ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing key, an empty value or any failure yields "authority", so this never returns
        // an empty string.
        if (value.isEmpty()) {
            value = "authority"
        }
        Logger.log("****", "channel:" + value)
        return value
    }

    /**
     * 初始化渠道名
     */
    fun initChannel(context: Context) {
        channelName = readChannelFromBuild(context)
        if (channelName.isNullOrEmpty()) {
            // Because readMetaData is never empty, the cache is filled after the first init, and
            // later getChannel calls skip initialization.
            channelName = readMetaData(context)
        }
    }
}
