/*
 * Stores the settings of one preview as private fields behind getter and setter methods, which
 * MediaPreviewBuilder fills and passes to a MediaDisplayFragment. Unlike MediaPreviewConfig, each
 * instance is separate, so two builders do not share values.
 */
package app.mediapreview

import android.graphics.Color

class MediaPreviewOptions {
    private var allowDownload = false

    private var autoPlay = false

    /**
     * -1 is the default; setStartIndex stores any Int without a range check.
     */
    private var startIndex = -1

    private var displayListener: DisplayListener? = null

    private var previewCallback: PreviewCallback? = null

    private var pageCallback: ((Boolean) -> Unit)? = null

    private var backgroundColor = Color.BLACK

    fun getBackgroundColor() = backgroundColor

    val logger: PreviewLogger?
        get() = null

    val logTag = "MediaPreview"

    fun getPageCallback() = pageCallback

    fun getStartIndex() = startIndex

    fun getPreviewCallback() = previewCallback


    fun getDisplayListener() = displayListener


    fun isAllowDownload() = allowDownload

    fun isAutoPlay() = autoPlay

    /**
     * Nulls only the three callback references; download, autoplay, start index and background
     * color keep their values.
     */
    fun clearCallbacks() {
        pageCallback = null
        displayListener = null
        previewCallback = null
    }

    fun setAllowDownload(allowDownload: Boolean) {
        this.allowDownload = allowDownload
    }

    fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    fun setLogger(logger: PreviewLogger?) {
    }

    fun setStartIndex(startIndex: Int) {
        this.startIndex = startIndex
    }


    fun setPreviewCallback(previewCallback: PreviewCallback?) {
        this.previewCallback = previewCallback
    }


    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }


    fun setDisplayListener(displayListener: DisplayListener?) {
        this.displayListener = displayListener
    }

}
