/*
 * Stand-in for the JsBridge web view (com.github.lzyzsd:jsbridge), which no registry serves: a WebView
 * whose page and app exchange JSON messages. The page queues messages and signals the app with a
 * "yy://" URL; the app fetches the queue, hands each message to the handler registered under its name,
 * and answers through the page's callback id.
 */
package com.github.lzyzsd.jsbridge

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject

fun interface CallBackFunction {
    fun onCallBack(data: String?)
}

fun interface BridgeHandler {
    fun handler(data: String?, function: CallBackFunction)
}

open class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private val handlers = HashMap<String, BridgeHandler>()
    private val callbacks = HashMap<String, CallBackFunction>()
    private var nextId = 0

    fun registerHandler(name: String, handler: BridgeHandler) {
        handlers[name] = handler
    }

    /** Calls the page's handler [name] with [data]; the page's answer reaches [callback]. */
    fun callHandler(name: String, data: String?, callback: CallBackFunction?) {
        val message = JSONObject().put("handlerName", name).put("data", data)
        if (callback != null) {
            val id = "JAVA_CB_${++nextId}"
            callbacks[id] = callback
            message.put("callbackId", id)
        }
        dispatch(message)
    }

    private fun dispatch(message: JSONObject) {
        val json = message.toString().replace("\\", "\\\\").replace("'", "\\'")
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('$json');")
    }

    internal fun fetchQueue() {
        loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();")
    }

    /** Handles the queue that the page returned ("yy://return/_fetchQueue/<json array>"). */
    internal fun handleQueue(queue: String) {
        val messages = JSONArray(queue)
        for (i in 0 until messages.length()) {
            val message = messages.getJSONObject(i)
            val responseId = message.optString("responseId")
            if (responseId.isNotEmpty()) {
                callbacks.remove(responseId)?.onCallBack(message.optString("responseData"))
                continue
            }
            val callbackId = message.optString("callbackId")
            val answer = CallBackFunction { data ->
                if (callbackId.isNotEmpty()) dispatch(JSONObject().put("responseId", callbackId).put("responseData", data))
            }
            handlers[message.optString("handlerName")]?.handler(message.optString("data"), answer)
        }
    }

    companion object {
        internal const val SCHEME = "yy://"
        internal const val QUEUE_HAS_MESSAGE = "yy://__QUEUE_MESSAGE__/"
        internal const val RETURN_QUEUE = "yy://return/_fetchQueue/"

        /** The page half of the bridge, put into every page once it has loaded. */
        internal const val PAGE_SCRIPT = """
(function() {
  if (window.WebViewJavascriptBridge) return;
  var queue = [], handlers = {}, callbacks = {}, uid = 0;
  var frame = document.createElement('iframe');
  frame.style.display = 'none';
  document.documentElement.appendChild(frame);
  function send(message) { queue.push(message); frame.src = '$QUEUE_HAS_MESSAGE'; }
  window.WebViewJavascriptBridge = {
    registerHandler: function(name, handler) { handlers[name] = handler; },
    callHandler: function(name, data, callback) {
      var message = { handlerName: name, data: data };
      if (callback) { var id = 'cb_' + (++uid); callbacks[id] = callback; message.callbackId = id; }
      send(message);
    },
    _fetchQueue: function() {
      var json = JSON.stringify(queue); queue = [];
      frame.src = '$RETURN_QUEUE' + encodeURIComponent(json);
    },
    _handleMessageFromNative: function(json) {
      var message = JSON.parse(json);
      if (message.responseId) { var cb = callbacks[message.responseId]; delete callbacks[message.responseId]; if (cb) cb(message.responseData); return; }
      var handler = handlers[message.handlerName];
      var respond = function(data) { if (message.callbackId) send({ responseId: message.callbackId, responseData: data }); };
      if (handler) handler(message.data, respond);
    }
  };
  document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();"""
    }
}
