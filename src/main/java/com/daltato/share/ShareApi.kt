/*
 * Keeps one ShareApi per activity in ShareCache and routes WeChat SDK responses to login or share
 * handling. On a successful login, it exchanges the auth code for an access token over HTTP. It
 * then requests the user profile with that token and reports the profile map to the LoginCallback
 * stored for the current login id. The callback is called on the activity's UI thread. Share
 * responses are reported to the share callback stored for the current share id.
 */
package com.daltato.share

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cache.ShareCache
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.daltato.share.key.WXTokenType
import login.LoginCallback
import wechat.auth.AccessToken
import wechat.auth.UserInfo
import wechat.auth.WxAuthResp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import share.DebugConfig
import share.ShareBuilder
import share.ShareBuilderImpl
import app.share.ShareHttp
import app.share.ShareLogger
import java.io.IOException

/**
 * 分享的API
 *
 */
class ShareApi private constructor(private val activity: Activity) {

    /**
     * The constructor registers itself in the cache, so getOrCreate returns this instance for the
     * same activity hash. Only a FragmentActivity gets automatic release on destroy; any other
     * activity stays cached until unregister is called.
     */
    init {

        // 保存自己到缓存
        ShareCache.shareApis[activity.hashCode()] = this
        (activity as? FragmentActivity)?.let { fragmentActivity ->
            fragmentActivity.lifecycle?.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // The observer removes itself after releasing, so it fires at most once.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // 清除缓存
                        ShareCache.release(activity.hashCode())
                        fragmentActivity.lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }

    /**
     * 微信登录回调
     */
    fun onAuthResponse(resp: BaseResp) {
        // All state comes from ShareCache keyed by the current login id. A missing request code
        // becomes 0, and a missing callback means no one is notified.
        val bizId = ShareCache.currentLoginId
        val code = ShareCache.loginRequestCodes[bizId] ?: 0
        val callback = ShareCache.loginCallbacks[bizId]
        // 微信登录是成功时，拿到code后，回调到原来的页面中进行处理
        when (resp.errCode) {
            // 用户取消
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                callback?.onCancel(code)
            }

            // An auth denial is reported as a cancel, the same as a user cancel.
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                callback?.onCancel(code)
            }
            // 授权成功
            BaseResp.ErrCode.ERR_OK -> {
                // Copies the response into a Bundle so that WxAuthResp can read it. The whole
                // bundle is logged at debug level.
                val stringBuilder = StringBuilder()
                Bundle().run {
                    resp.toBundle(this)
                    stringBuilder.append(this.toString())
                    ShareLogger.logDebug(stringBuilder.toString())
                    val authResponse = WxAuthResp().readBundle(this)
                    val url = authResponse.buildAccessTokenUrl(
                        DebugConfig.getWxAppId(activity),
                        DebugConfig.getWxAppSecret(activity)
                    )
                    // The token request runs asynchronously. Success or failure reaches the caller
                    // later, through AccessTokenCallback.
                    val accessTokenCallback = AccessTokenCallback(callback, code, this@ShareApi)
                    ShareHttp.get(url, accessTokenCallback)
                }
            }

            else -> {
                // Every other error code goes to onError with the SDK's errStr, which may be null
                // here, unlike in onShareResponse.
                callback?.onError(code, resp.errStr)
            }
        }
    }

    /**
     * 微信分享回调
     */
    fun onShareResponse(resp: BaseResp) {
        // With no cached type, shareType defaults to 0, which falls into the ignored branch below.
        val shareType = ShareCache.shareTypes[ShareCache.currentShareId] ?: 0
        val callback = ShareCache.shareCallbacks[ShareCache.currentShareId]
        when (shareType) {
            // Only share types 3 and 4 get callbacks; for every other type the response is dropped
            // without notice.
            3, 4 -> {
                // 分享的回调
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        ShareLogger.logDebug("微信分享成功")
                        callback?.onResult(shareType)
                    }

                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        ShareLogger.logDebug("微信分享取消")
                        callback?.onCancel(shareType)
                    }

                    else -> {
                        val errMsg = resp.errStr ?: ""
                        ShareLogger.logError("微信分享错误: $errMsg")
                        callback?.onError(shareType, errMsg)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * 按回调类型分发微信回调
     */
    fun dispatchResponse(resp: BaseResp) {
        // Type 1 goes to login handling and type 2 to share handling; any other type is ignored.
        when (resp.type) {
            1 -> onAuthResponse(resp)
            2 -> onShareResponse(resp)
        }
    }

    /**
     * 生成参数
     */
    fun createShareParams(): ShareBuilder {
        return ShareBuilderImpl(activity)
    }

    /**
     * 清理缓存的数据
     */
    fun unregister() {
        // Removes this activity's cache entry; required for activities that are not a
        // FragmentActivity, which get no destroy observer.
        ShareCache.release(activity.hashCode())
    }

    companion object {

        /**
         * 获取一个[ShareApi]
         */
        fun getOrCreate(activity: Activity?): ShareApi {
            if (activity == null) {
                throw NullPointerException("activity can not be null")
            }
            // Reuses the cached instance; otherwise the constructor caches the new one itself.
            if (ShareCache.shareApis.containsKey(activity.hashCode())) {
                return ShareCache.shareApis[activity.hashCode()]!!
            }
            return ShareApi(activity)
        }

        /**
         * 请求用户信息
         */
        internal fun requestUserInfo(
            callback: LoginCallback?,
            code: Int,
            ctx: ShareApi,
            token: String?,
            openId: String?
        ) {
            val stringBuilder = StringBuilder()
            // A null token or openId is appended as the text "null".
            stringBuilder.append(DebugConfig.wxApiBaseUrl() + "sns/userinfo").append("?access_token=")
                .append(token).append("&openid=").append(openId)
            val url = stringBuilder.toString()
            val userInfoCallback = object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val result = response.body?.string() ?: ""
                    ShareLogger.logDebug(result)
                    // Parsing and every callback run on the activity's UI thread.
                    ctx.activity.runOnUiThread {
                        parseUserInfo(result, callback, code)
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    ShareLogger.logError(e.message ?: "")
                    ctx.activity.runOnUiThread {
                        callback?.onError(code, "SDK内部错误: " + e.message)
                    }
                }

                // Any parse failure, including from toMap, is reported as onError with the
                // exception message instead of propagating.
                private fun parseUserInfo(res: String, callback: LoginCallback?, code: Int) {
                    try {
                        val userInfoParser = UserInfo()
                        val userInfo = userInfoParser.parseJson(res)
                        callback?.onSuccess(code, userInfo.toMap())
                    } catch (e: Exception) {
                        val message = e.message ?: ""
                        ShareLogger.logError("SDK内部错误: $message")
                        callback?.onError(code, message)
                    }
                }
            }
            ShareHttp.get(url, userInfoCallback)
        }
    }

    /**
     * Receives the token exchange result and chains into requestUserInfo on the UI thread, keeping
     * the caller's callback and request code throughout.
     */
    private class AccessTokenCallback(
        private val callback: LoginCallback?,
        private val code: Int,
        private val api: ShareApi
    ) : Callback {

        override fun onResponse(call: Call, response: Response) {
            val result = response.body?.string() ?: ""
            // 响应中含有token，只记录长度
            ShareLogger.logDebug("access token response length: ${result.length}")
            // Parsing runs on the UI thread, so a parse error reaches the callback there too.
            api.activity.runOnUiThread {
                parseAccessToken(result, callback, code, api)
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            ShareLogger.logError(e.message ?: "")
            api.activity.runOnUiThread {
                callback?.onError(code, "SDK内部错误: " + e.message)
            }
        }

        private fun parseAccessToken(res: String, callback: LoginCallback?, code: Int, api: ShareApi) {
            try {
                val tokenParser = AccessToken()
                val accessToken = tokenParser.parseJson(res)
                // requestUserInfo only starts the request, so the token values are saved right
                // after, before the profile arrives. If parsing throws, nothing is saved and
                // onError is called.
                ShareApi.requestUserInfo(
                    callback,
                    code,
                    api,
                    accessToken.getAccessToken(),
                    accessToken.getOpenId()
                )
                WXTokenType.saveAccessToken(accessToken.getAccessToken())
                WXTokenType.saveOpenId(accessToken.getOpenId())
                WXTokenType.saveRefreshToken(accessToken.getRefreshToken())
            } catch (e: Exception) {
                val message = e.message ?: ""
                ShareLogger.logError(message)
                callback?.onError(code, "SDK内部错误: " + e.message)
            }
        }
    }
}
