package app.data.collections

/**
 * item事件的回调接口
 */
interface ItemCallback {
    /**
     * 处理Item点击事件
     */
    fun onItemSelected(type: Int)

    /**
     * 处理结束事件
     */
    fun onFinished()
}
