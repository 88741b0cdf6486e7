/*
 * A fluent share request that is also the ShareCore handed to ShareManager. The with* setters fill
 * in the type, listener and payload. share() then asks ShareManager.instance to dispatch this
 * object and runs the share it returns.
 */
package share

import android.app.Activity
import app.media.model.MediaItem
import app.media.model.WebShareData
import app.share.ShareLogger
import com.daltato.share.data.WxMiniProgramData
import com.daltato.share.data.WxMiniProgramLaunchData
import sharecore.ShareCore
import sharecore.ShareManager

class ShareBuilderImpl(
    private val activity: Activity,
    private var shareType: Int =-1,
    private var params: MediaItem? = null,
    private var listener: ShareListener? = null
) : ShareBuilder, ShareCore {

    override fun getActivity(): Activity? {
        return activity
    }

    override fun getShareType(): Int {
        return shareType
    }

    override fun getListener(): ShareListener? {
        return listener
    }

    override fun getParams(): MediaItem? {
        return params
    }

    override fun withMiniProgramData(shareData: WxMiniProgramData): ShareBuilder {
        // Mini-program, launch and web data all use the single params slot, so the setter that
        // runs last decides the payload.
        this.params = shareData
        return this
    }

    override fun share() {
        try {
            ShareManager.instance.dispatch(this).share()
        } catch (e: Exception) {
            ShareLogger.logError("分享异常：${e.message}")
            listener?.onError(shareType, e.message.toString())
        }
    }

    override fun withShareData(shareData: WebShareData): ShareBuilder {
        this.params = shareData
        return this
    }

    override fun withShareType(shareType: Int): ShareBuilder {
        this.shareType = shareType
        return this
    }

    override fun withLaunchData(shareData: WxMiniProgramLaunchData): ShareBuilder {
        this.params = shareData
        return this
    }

    override fun withListener(listener: ShareListener): ShareBuilder {
        this.listener = listener
        return this
    }
}
