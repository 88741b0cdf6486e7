/*
 * Holds share app ids and a secret in memory, loading each one lazily from a private
 * SharedPreferences file. saveWxConfig writes the app id and secret back to that file. Cached
 * values start empty, so each getter reads preferences while its value is still empty and returns
 * an empty string when nothing is stored.
 */
package share

import android.content.Context
import android.content.SharedPreferences
import app.net.NetEnvManager

object DebugConfig {

    fun getQqAppId(context: Context): String {
        // Because an empty cache triggers a read, an id that was never saved is looked up again on
        // every call.
        if (qqAppId.isNullOrEmpty()) {
            val sp: SharedPreferences = getPrefs(context)
            qqAppId = sp.getString("share_qq_app_id", "")
        }
        return qqAppId ?: ""
    }

    fun getWxAppSecret(context: Context): String {
        if (wxAppSecret.isNullOrEmpty()) {
            val sp: SharedPreferences = getPrefs(context)
            wxAppSecret = sp.getString("share_wx_app_secret", "")
        }
        return wxAppSecret ?: ""
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun getEnabledValue(): Boolean? {
        return enabledValue
    }

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("share_config_sp_file", Context.MODE_PRIVATE)
    }

    /**
     * 微信App Id
     */
    fun getWxAppId(context: Context): String {
        if (wxAppIdValue.isNullOrEmpty()) {
            val sp: SharedPreferences = getPrefs(context)
            wxAppIdValue = sp.getString("share_wx_app_id", "")
        }
        return wxAppIdValue ?: ""
    }

    /** WeChat's open API: the system property `family.wechat.baseUrl` when a run sets one. */
    fun wxApiBaseUrl(): String = System.getProperty("family.wechat.baseUrl") ?: "https://api.weixin.qq.com/"

    /** Whether the backend environment is production. */
    fun isReleaseEnv(): Boolean {
        var release = false
        // release becomes true only if runForEnv calls the onEnv2 callback before it returns.
        NetEnvManager.runForEnv(onEnv2 = { release = true })
        return release
    }

    fun setEnabledValue(enabled: Boolean) {
        // This changes only enabledValue, while isEnabled reads the separate enabled field.
        enabledValue = enabled
    }

    fun saveWxConfig(
        context: Context,
        wxAppId: String?,
        wxAppSecret: String?
    ) {
        // Both values must be non-empty, or neither the cache nor the preferences change.
        if (wxAppId.isNullOrEmpty() || wxAppSecret.isNullOrEmpty()) {
            return
        }
        this.wxAppIdValue = wxAppId
        this.wxAppSecret = wxAppSecret
        val sp: SharedPreferences = getPrefs(context)
        val editor = sp.edit()
        editor.putString("share_wx_app_id", wxAppId)
        editor.putString("share_wx_app_secret", wxAppSecret)
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }

    // QQ开放平台 appId
    private var qqAppId: String? = ""

    private var qqAppKey: String? = ""

    // 微信开放平台 appId
    private var wxAppIdValue: String? = ""

    // 微信开放平台 appSecret
    private var wxAppSecret: String? = ""

    private var enabledValue : Boolean? = false

    private var enabled: Boolean = false
}
