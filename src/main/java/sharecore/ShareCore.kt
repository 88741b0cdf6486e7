package sharecore

import android.app.Activity
import app.media.model.MediaItem
import share.ShareListener

/**
 * One share to carry out: who asks, the platform type (3, 4 WeChat), what to share, who hears back.
 */
interface ShareCore {
    fun getActivity(): Activity?

    fun getShareType(): Int

    /**
     * May be null, as may the activity and the params.
     */
    fun getListener(): ShareListener?

    fun getParams(): MediaItem?
}
