package app.mediapreview

/**
 * Both methods are required; extend SimpleDisplayListener to skip one.
 */
interface DisplayListener {
    /**
     * 当前滑动到的位置
     */
    fun onPageSelected(position: Int)

    /**
     * 页面已经 不可见 或 可见
     */
    fun onVisibilityChanged(visibility: Boolean)
}
