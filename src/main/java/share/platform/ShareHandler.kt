package share.platform

import android.app.Activity
import androidx.annotation.CallSuper
import app.media.model.MediaItem
import app.share.ShareLogger
import shareapi.ShareException
import shareapi.ShareListener
import sharecore.ShareCore
import sharecore.ShareRegistry

/*
分享处理器
 */
abstract class ShareHandler constructor(val shareCore: ShareCore) {

    lateinit var activity: Activity
    var activityKey: Int = 0
    lateinit var data: MediaItem // 将要分享的数据

    fun prepareShare() {
        if (shareCore.activity == null) throw ShareException("activity不能为null")
        if (shareCore.data == null) throw ShareException("需要分享的数据不能为null")

        activity = shareCore.activity!!
        data = shareCore.data!!
        // The activity's hash is the key into ShareRegistry, so callbacks can look up the type and
        // listener for this activity.
        activityKey = activity.hashCode()

        // Types 3 and 4 are also marked pending; every other type only gets the type and listener
        // recorded.
        ShareRegistry.types[activityKey] = shareCore.type
        shareCore.listener?.let {
            ShareRegistry.listeners[activityKey] = it
        }
        // Throws before any registry write if activity or data is missing, so a failed prepare
        // leaves no entries.
        if (shareCore.type == 3 || shareCore.type == 4) {
            ShareRegistry.markPending(activityKey)
        }
    }

    /**
     * Reads from the registry by key, not from shareCore, so the listener is found again inside
     * platform callbacks.
     */
    fun getListener(): ShareListener? = ShareRegistry.listeners[activityKey]

    @CallSuper
    open fun share() {
        // prepareShare must run first: subclasses read activity and data, which stay uninitialised
        // until it sets them.
        prepareShare()
        ShareLogger.logDebug("发起分享")
        shareCore.listener?.onStart(shareCore.type)
    }

}
