/*
 * Maps a share's platform type to the handler that carries it out, through one shared instance.
 */
package sharecore

import share.ShareException
import share.platform.ShareHandler
import share.platform.WxShareHandler

/**
 * Picks the handler of a share's platform.
 */
class ShareManager private constructor() {
    /**
     * Types 3 and 4 both get a new WeChat handler; any other type throws ShareException.
     */
    fun dispatch(core: ShareCore): ShareHandler = when (core.getShareType()) {
        3, 4 -> WxShareHandler(core)
        else -> throw ShareException("不支持的分享平台：${core.getShareType()}")
    }

    companion object {
        val instance: ShareManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShareManager() }
    }
}
