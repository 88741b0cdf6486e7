package callback2

import sharemodel.ShareResult

/**
 * 分享回调接口，用于处理分享结果
 */
interface ShareResultCallback {
    /**
     * 分享结果回调
     * @param shareResult 分享结果
     */
    fun onShareResult(shareResult: ShareResult)
}
