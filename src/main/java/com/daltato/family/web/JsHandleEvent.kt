/*
 * Handlers get the web activity and its bridge view, and may also observe lifecycles.
 */
package com.daltato.family.web

import androidx.lifecycle.LifecycleObserver
import com.github.lzyzsd.jsbridge.BridgeWebView

interface JsHandleEvent : LifecycleObserver {
    fun onWebEvent(context: WebViewActivity, webView : BridgeWebView)
}
