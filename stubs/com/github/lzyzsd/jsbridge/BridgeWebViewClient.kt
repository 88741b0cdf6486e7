/*
 * Stand-in for the JsBridge web view client (com.github.lzyzsd:jsbridge): it puts the page half of
 * the bridge into each loaded page and takes the page's "yy://" signals instead of loading them.
 */
package com.github.lzyzsd.jsbridge

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

open class BridgeWebViewClient(private val webView: BridgeWebView?) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val bridge = webView ?: return super.shouldOverrideUrlLoading(view, url)
        return when {
            url.startsWith(BridgeWebView.RETURN_QUEUE) -> {
                bridge.handleQueue(Uri.decode(url.removePrefix(BridgeWebView.RETURN_QUEUE)))
                true
            }
            url.startsWith(BridgeWebView.SCHEME) -> {
                bridge.fetchQueue()
                true
            }
            else -> super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.loadUrl("javascript:" + BridgeWebView.PAGE_SCRIPT)
    }
}
