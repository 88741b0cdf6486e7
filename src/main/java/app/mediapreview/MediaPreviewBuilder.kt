/*
 * Collects preview settings into one MediaPreviewOptions instance through chainable calls, then
 * hands that instance to a MediaDisplayFragment built from a start position and media list. Each
 * setter forwards to the options object and returns the builder via apply, so calls can come in
 * any order before createFragment.
 */
package app.mediapreview

import androidx.annotation.ColorInt
import com.daltato.mediapreview.MediaDisplayFragment
import com.daltato.mediapreview.YPMedia

class MediaPreviewBuilder private constructor(private val options: MediaPreviewOptions) {


    companion object {
        fun newBuilder() = MediaPreviewBuilder(MediaPreviewOptions())

        /**
         * Exposes the process-wide MediaPreviewConfig object, which is separate from this
         * builder's options.
         */
        val config
            get() = MediaPreviewConfig
    }


    fun createFragment(
        position: Int,
        list: MutableList<YPMedia>?,
    ): MediaDisplayFragment = MediaDisplayFragment.newInstance(
        position,
        ArrayList(list ?: emptyList())
    ).apply {
        config = options
    }


    /**
     * 是否允许下载
     */
    fun allowDownload(isAllowDownload: Boolean) = apply {
        options.setAllowDownload(isAllowDownload)
    }

    /**
     * 视频是否自动播放
     */
    fun autoPlay(isAutoPlay: Boolean) = apply {
        options.setAutoPlay(isAutoPlay)
    }

    /**
     * 设置背景色
     */
    fun backgroundColor(@ColorInt color: Int) = apply {
        options.setBackgroundColor(color)
    }

    /**
     * 日志打印器
     */
    fun logger(logger: PreviewLogger?) = apply {
        options.setLogger(logger)
    }

    /**
     * 起始下标
     */
    fun startIndex(index: Int) = apply {
        options.setStartIndex(index)
    }

    /**
     * 预览生命周期回调
     */
    fun previewCallback(previewCallback: SimplePreviewCallback?) = apply {
        options.setPreviewCallback(previewCallback)
    }

    /**
     * 媒体切换回调
     */
    fun displayListener(displayListener: SimpleDisplayListener?) = apply {
        options.setDisplayListener(displayListener)
    }
}
