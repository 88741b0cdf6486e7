/*
 * Receives WeChat Pay results and forwards them to the React layer as an event. onCreate builds
 * the WeChat API from the app ID in the manifest meta-data and hands it the launch intent;
 * onNewIntent does the same for later intents, and the SDK calls back onReq or onResp. onResp
 * packs a payment response's error code and message into JSON, sends it, then closes the activity.
 */
package com.daltato.family.wxapi

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import app.meta.ManifestMetaReader
import app.nativebridge.ReactEventBridge
import app.util.GsonUtils
import logging.Logger
import java.util.HashMap

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * 微信 API 实例
     */
    var wxApi: IWXAPI? = null

    /**
     *  用 meta-data 中的 appID 创建微信 API 并处理启动 intent，
     *  1 秒后点击页面即可关闭
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // appID 从应用的 meta-data 中读取
        var metaData = ManifestMetaReader.readMetaData(this)
        wxApi = WXAPIFactory.createWXAPI(this, metaData?.let { with(ManifestMetaReader) { it.getWxAppId() } })
        wxApi?.handleIntent(intent, this)
        // The close-on-tap listener is attached only after one second, so taps in that first
        // second do not close the page.
        findViewById<View>(android.R.id.content).postDelayed({
            findViewById<View>(android.R.id.content)
                .setOnClickListener {
                    finish()
                }
        }, 1000)
    }

    /**
     * 传入新的intent对象，交给微信 API 处理
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // This relies on onCreate having already set wxApi.
        wxApi!!.handleIntent(intent, this)
    }

    /**
     * 微信发送的请求将回调到onReq方法
     *
     */
    override fun onReq(baseReq: BaseReq) {
        Logger.log("baseReq = [" + baseReq + "]")
    }

    /**
     * 微信返回的响应将回调到onResp方法
     *
     */
    override fun onResp(baseResp: BaseResp) {
        try {
            // Only payment responses are forwarded; any other response type just closes the
            // activity.
            if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                val map: MutableMap<String, Any> = HashMap()
                // 微信支付的错误码
                map["errCode"] = baseResp.errCode
                map["msg"] = "" + baseResp.errStr
                val joPay = JSONObject()
                // The event payload has the shape {"payInfo":{"errCode":…,"msg":…}}.
                joPay.put("payInfo", JSONObject(GsonUtils.toJson(map)))
                ReactEventBridge.sendEvent("wechatPayInfo", joPay.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs for every response, including after a caught exception.
        finish()
    }
}
