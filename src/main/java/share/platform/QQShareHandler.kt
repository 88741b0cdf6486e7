/*
 * Shares a web page to QQ. share() first runs the base preparation, which sets activity, data and
 * the cached listener, then checks the SDK instance. Only a type-0 WebShareData is sent; any other
 * item does nothing. The SDK reports the outcome through an IUiListener, which forwards it with
 * platform code 1 to the listener cached for this activity.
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
QQ分享处理器
 */
class QQShareHandler(shareCore: ShareCore) : ShareHandler(shareCore) {

    /**
     * Built on first read, which must come after prepareShare has set the lateinit activity, or
     * the read fails.
     */
    private val tencent = lazy {
        Tencent.createInstance(DebugConfig.qqAppId(activity), activity)
    }

    fun getTencent(): Tencent? = tencent.value

    override fun share() {
        super.share()
        // A null instance aborts with ShareException after super.share has already called onStart.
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
            putString("imageUrl", webData.imageUrl)
        }
        // Nothing is sent if the instance is null, since the call is skipped by the safe call.
        getTencent()?.shareToQQ(activity, params, object : IUiListener {
            override fun onComplete(result: Any?) {
                ShareLogger.logDebug("QQ onComplete: ${result?.toString() ?: ""} => onResult")
                // The listener is looked up in the cache at callback time, so a listener missing
                // from the cache just drops the callback.
                getListener()?.onResult(1)
            }

            override fun onError(error: UiError?) {
                ShareLogger.logError("QQ onError: ${error?.toString() ?: ""} => onError")
                getListener()?.onError(1, error?.toString() ?: "")
            }

            override fun onCancel() {
                ShareLogger.logDebug("QQ onCancel => onCancel")
                getListener()?.onCancel(1)
            }
        })
    }
}
