package cache

import com.daltato.share.ShareApi
import login.LoginCallback
import share.ShareListener

/**
 * What a share or login in flight keeps until WeChat answers, by the key of the activity that asked.
 */
object ShareCache {
    /**
     * Every map is keyed by the same activity key that release takes.
     */
    val shareApis = HashMap<Int, ShareApi>()
    var currentLoginId = 0
    val loginRequestCodes = HashMap<Int, Int>()
    val loginCallbacks = HashMap<Int, LoginCallback>()
    var currentShareId = 0
    val shareTypes = HashMap<Int, Int>()
    val shareCallbacks = HashMap<Int, ShareListener>()

    /**
     * Clears everything kept for one key. currentLoginId and currentShareId keep their values.
     */
    fun release(key: Int) {
        shareApis.remove(key)
        loginRequestCodes.remove(key)
        loginCallbacks.remove(key)
        shareTypes.remove(key)
        shareCallbacks.remove(key)
    }
}
