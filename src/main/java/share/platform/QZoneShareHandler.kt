/*
 * Shares a web page to QZone in the same way as the QQ handler. The one difference is that the
 * image URL goes into a list. share() runs the base preparation and checks the SDK instance. It
 * then posts only type-0 WebShareData; other item types are ignored. Completion, error and cancel
 * are logged and passed to the cached listener, with the error text or an empty string.
 */
package share.platform

import android.os.Bundle
import app.media.model.WebShareData
import app.share.ShareLogger
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import shareapi.DebugConfig
import shareapi.ShareException
import sharecore.ShareCore

/*
QQZone分享处理器
 */
class QZoneShareHandler(shareCore: ShareCore) : ShareHandler(shareCore) {

    /**
     * Lazily created from the activity, so it is valid only once prepareShare has set activity.
     */
    private val tencent = lazy {
        Tencent.createInstance(DebugConfig.qqAppId(activity), activity)
    }

    fun getTencent(): Tencent? = tencent.value

    override fun share() {
        super.share()
        // Throws after onStart has already been sent by super.share.
        if (getTencent() == null) {
            throw ShareException("QQ分享未初始化")
        } else {
            if (data.type == 0 && data is WebShareData) {
                shareWebpage(data as WebShareData)
            }
        }
    }

    // 网页分享
    fun shareWebpage(webData: WebShareData) {
        val params = Bundle().apply {
            putInt("req_type", 1)
            putString("title", webData.title)
            putString("summary", webData.summary)
            putString("targetUrl", webData.targetUrl)
            // The single URL is wrapped in a one-element list.
            putStringArrayList("imageUrl", arrayListOf(webData.imageUrl))
        }
        // Posts to QZone, which takes its images as a list; result code 2 marks QZone in the
        // listener callbacks.
        getTencent()?.shareToQzone(activity, params, object : IUiListener {
            override fun onComplete(result: Any?) {
                ShareLogger.logDebug("QQZone onComplete: ${result?.toString() ?: ""} => onResult")
                getListener()?.onResult(2)
            }

            override fun onError(error: UiError?) {
                ShareLogger.logError("QQZone onError: ${error?.toString() ?: ""} => onError")
                // A null UiError is reported as an empty message.
                getListener()?.onError(2, error?.toString() ?: "")
            }

            override fun onCancel() {
                ShareLogger.logDebug("QQZone onCancel => onCancel")
                getListener()?.onCancel(2)
            }
        })
    }
}
