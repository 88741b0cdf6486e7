/*
 * Drives the WeChat callback activities as if WeChat had answered. Each test seeds ShareCache or
 * the React event bridge with what the app keeps while a request is open. It then starts
 * WXEntryActivity or WXPayEntryActivity with a response bundle from WeChatDevice.answer and checks
 * which callback fired. The login path makes HTTP requests to a local FamilyBackend whose base URL
 * travels in a system property. Setup and teardown install the WeChat device side, set that
 * property, close the server and clear the property.
 */
package com.daltato.family.wxapi

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.nativebridge.ReactEventBridge
import backend.FamilyBackend
import cache.ShareCache
import com.daltato.family.JsEvents
import com.daltato.family.WeChatDevice
import com.daltato.share.key.WXTokenType
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import login.LoginCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import share.ShareListener
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WeChatCallbacksTest {
    /**
     * A local HTTP server that answers the token and user info requests and records each request
     * it receives.
     */
    private val wechatLogin = FamilyBackend()

    @Before
    fun device() {
        WeChatDevice.install()
        // The property is cleared after each test, so no later test reaches a closed server.
        System.setProperty("family.wechat.baseUrl", wechatLogin.baseUrl)
    }

    @After
    fun stop() {
        wechatLogin.close()
        System.clearProperty("family.wechat.baseUrl")
    }

    /**
     * response.toBundle fills a bundle in WeChat's format, and answer wraps it with a command
     * number. The tests use 1 for login, 2 for sending a message and 5 for pay.
     */
    private fun wechatStarts(activity: Class<out android.app.Activity>, command: Int, response: BaseResp) =
        Robolectric.buildActivity(activity, Intent(RuntimeEnvironment.getApplication(), activity)
            .putExtras(WeChatDevice.answer(command, Bundle().also { response.toBundle(it) }))).setup()

    @Test
    fun loginCodeBecomesStoredTokensAndUserInfo() {
        val results = mutableListOf<Any?>()
        // currentLoginId selects the stored entry. Its request code 7 is what onSuccess reports as
        // its code.
        ShareCache.currentLoginId = 1
        ShareCache.loginRequestCodes[1] = 7
        ShareCache.loginCallbacks[1] = object : LoginCallback {
            override fun onSuccess(code: Int, result: Map<String, String>) { results += code to result }
            override fun onCancel(code: Int) { results += "cancel" }
            override fun onError(code: Int, msg: String?) { results += msg }
        }
        // The code C0DE is exchanged for tokens and then for user info. The server builds its
        // values from the code, so access-C0DE and refresh-C0DE show the stored tokens came from
        // this exchange.
        wechatStarts(WXEntryActivity::class.java, 1, SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            code = "C0DE"
            state = "login"
            url = "wx00family00appid://oauth?code=C0DE&state=login"
        })
        // Polls up to 100 rounds of a 20 ms idle plus a 20 ms sleep, because the HTTP calls finish
        // off the main looper.
        repeat(100) { if (results.isEmpty()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) } }

        // single() also proves that exactly one callback fired.
        val (code, user) = results.single() as Pair<*, *>
        assertEquals(7, code)
        assertEquals("WeChat user openid-C0DE", (user as Map<*, *>)["nickname"])
        assertEquals("access-C0DE", WXTokenType.getApi().get(WXTokenType.KEY_WX_ACCESS_TOKEN, ""))
        assertEquals("refresh-C0DE", WXTokenType.getApi().get(WXTokenType.KEY_WX_REFRESH_TOKEN, ""))
        assertEquals(listOf("/sns/oauth2/access_token", "/sns/userinfo"), wechatLogin.received.map { it.path })
    }

    @Test
    fun aTokenServerThatCannotBeReachedIsReportedOnTheMainThread() {
        // Closing the server first makes the token request fail. onError records whether it ran on
        // the main looper, and the test expects exactly one true.
        wechatLogin.close()
        val results = mutableListOf<Any?>()
        ShareCache.currentLoginId = 1
        ShareCache.loginCallbacks[1] = object : LoginCallback {
            override fun onSuccess(code: Int, result: Map<String, String>) { results += "success" }
            override fun onCancel(code: Int) { results += "cancel" }
            override fun onError(code: Int, msg: String?) { results += (Looper.myLooper() == Looper.getMainLooper()) }
        }
        wechatStarts(WXEntryActivity::class.java, 1, SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            url = "wx00family00appid://oauth?code=C0DE&state=login"
        })
        repeat(100) { if (results.isEmpty()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) } }
        assertEquals(listOf<Any?>(true), results)
    }

    @Test
    fun shareResultReachesTheListener() {
        val heard = mutableListOf<String>()
        // Share id 42 picks the entry. onResult receives the stored share type 3, not the id.
        ShareCache.currentShareId = 42
        ShareCache.shareTypes[42] = 3
        ShareCache.shareCallbacks[42] = object : ShareListener {
            override fun onStart(platform: Int) {}
            override fun onResult(platform: Int) { heard += "result $platform" }
            override fun onCancel(platform: Int) { heard += "cancel $platform" }
            override fun onError(platform: Int, eMsg: String) { heard += "error $eMsg" }
        }
        val entry = wechatStarts(WXEntryActivity::class.java, 2, SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertEquals(listOf("result 3"), heard)
        // The entry activity finishes itself once it has passed the result on.
        assertEquals(true, entry.get().isFinishing)
    }

    @Test
    fun payResultIsSentToJs() {
        // Records each event sent to JavaScript as a name and a payload. The bridge is reset right
        // after the pay activity has run.
        val js = JsEvents()
        ReactEventBridge.setReactContext(js)
        wechatStarts(WXPayEntryActivity::class.java, 5, PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL; errStr = "cancelled" })
        ReactEventBridge.setReactContext(null)
        val (name, data) = js.events.single()
        assertEquals("wechatPayInfo", name)
        val payInfo = org.json.JSONObject(data as String).getJSONObject("payInfo")
        // The error code is passed on unchanged: ERR_USER_CANCEL arrives as -2, and errStr arrives
        // as msg.
        assertEquals(-2, payInfo.getInt("errCode"))
        assertEquals("cancelled", payInfo.getString("msg"))
    }
}
