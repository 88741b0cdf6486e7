/*
 * Abstract activity that receives WeChat SDK callbacks. onCreate passes the launching intent to a
 * WeChat API built with the app id from DebugConfig, and that API calls back onReq or onResp on
 * this activity. A response is first given to the shared ShareApi instance and then to the
 * subclass hook. Either callback finishes the activity, and destroying it unregisters ShareApi.
 */
package com.daltato.share.core.worker.wxconfig

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.daltato.share.ShareApi
import share.DebugConfig

abstract class WeChatCallBackActivity : Activity(), IWXAPIEventHandler {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, DebugConfig.getWxAppId(this)).handleIntent(intent, this)
        // After one second a tap anywhere closes the page
        findViewById<View>(android.R.id.content).postDelayed({ setupDismissOnTap(this) }, 1000L)
    }

    public override fun onDestroy() {
        super.onDestroy()
        ShareApi.getOrCreate(this).unregister()
    }

    override fun onReq(baseReq: BaseReq?) {
        onRequest(baseReq)
        finish()
    }

    override fun onResp(baseResp: BaseResp?) {
        // A null response skips ShareApi but still reaches onResponse.
        baseResp?.let { ShareApi.getOrCreate(this).dispatchResponse(it) }
        onResponse(baseResp)
        finish()
    }

    abstract fun onRequest(req: BaseReq?)

    abstract fun onResponse(data: BaseResp?)

    companion object {
        private fun setupDismissOnTap(activity: WeChatCallBackActivity) {
            activity.findViewById<View>(android.R.id.content).setOnClickListener { view ->
                finishOnTap(activity, view)
            }
        }

        private fun finishOnTap(activity: WeChatCallBackActivity, view: View) {
            activity.finish()
        }
    }
}
