/*
 * Base for the platform share handlers. share() calls prepareShare, which copies the activity and
 * item out of ShareCore. It then stores the share type and listener in ShareCache, keyed by the
 * activity's hash code, and finally calls onStart. Subclasses may read activity and data only
 * after super.share() returns.
 */
package share.platform

import android.app.Activity
import androidx.annotation.CallSuper
import app.media.model.MediaItem
import app.share.ShareLogger
import cache.ShareCache
import share.ShareException
import share.ShareListener
import sharecore.ShareCore

/*
分享处理器
 */
abstract class ShareHandler constructor(val shareCore: ShareCore) {

    lateinit var activity: Activity
    var activityKey: Int = 0
    lateinit var data: MediaItem // 将要分享的数据

    fun prepareShare() {
        // Both values are checked before the non-null assertions below, so a missing one becomes a
        // ShareException.
        if (shareCore.getActivity() == null) throw ShareException("activity不能为null")
        if (shareCore.getParams() == null) throw ShareException("需要分享的数据不能为null")

        activity = shareCore.getActivity()!!
        data = shareCore.getParams()!!
        // This key ties the cached type and listener to the activity, so later callbacks from the
        // same activity find them.
        activityKey = activity.hashCode()

        ShareCache.shareTypes[activityKey] = shareCore.getShareType()
        shareCore.getListener()?.let {
            ShareCache.shareCallbacks[activityKey] = it
        }
        // Share types 3 and 4 also record this key as the current share id.
        if (shareCore.getShareType() == 3 || shareCore.getShareType() == 4) {
            ShareCache.currentShareId = activityKey
        }
    }

    /**
     * Reads from the cache rather than from shareCore, so it returns null until prepareShare has
     * stored a listener.
     */
    fun getListener(): ShareListener? = ShareCache.shareCallbacks[activityKey]

    @CallSuper
    open fun share() {
        prepareShare()
        ShareLogger.logDebug("发起分享")
        shareCore.getListener()?.onStart(shareCore.getShareType())
    }

}
