/*
 * Stand-in for the JPush client SDK (cn.jiguang.sdk:jpush), which no registry here serves: the
 * registry's io.github.jpush:jiguang-sdk is JPush's server SDK. Registration needs JPush's servers,
 * which can't be had, so no registration id is ever issued; the calls keep what they are given.
 */
package cn.jpush.android.api

import android.content.Context

class JPushConfig {
    var appKey: String? = null
        private set

    fun setjAppKey(appKey: String?) {
        this.appKey = appKey
    }
}

object JPushInterface {
    var debugMode = false
        private set
    var appKey: String? = null
        private set
    var alias: String? = null
        private set
    var badgeNumber = 0
        private set
    var stopped = false
        private set

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    @JvmStatic
    fun init(context: Context, config: JPushConfig) {
        appKey = config.appKey
    }

    @JvmStatic
    fun getRegistrationID(context: Context): String = ""

    @JvmStatic
    fun setAlias(context: Context, sequence: Int, alias: String?) {
        this.alias = alias
    }

    @JvmStatic
    fun setBadgeNumber(context: Context, number: Int) {
        badgeNumber = number
    }

    @JvmStatic
    fun stopPush(context: Context) {
        stopped = true
    }

    @JvmStatic
    fun resumePush(context: Context) {
        stopped = false
    }
}
