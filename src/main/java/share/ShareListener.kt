/*
 * Share lifecycle callbacks keyed by platform; ShareBuilderImpl passes its share type as the
 * platform.
 */
package share

interface ShareListener {
    /**
     * 分享开始
     */
    fun onStart(platform: Int)

    /**
     * 分享回调
     */
    fun onResult(platform: Int)

    fun onCancel(platform: Int)

    fun onError(platform: Int, eMsg: String)
}
