/*
 * Holds preview settings in a single process-wide object, so every caller reads and writes the
 * same values until reset restores them. Setters return the object itself for chaining, and open
 * launches SimpleMediaPreviewActivity with the given position and list.
 */
package app.mediapreview

import android.content.Context
import android.graphics.Color
import com.daltato.mediapreview.SimpleMediaPreviewActivity
import com.daltato.mediapreview.YPMedia

object MediaPreviewConfig {
    var isAllowDownload: Boolean = false; private set
    var isAutoPlay: Boolean = false
        private set
    var showTitleUseIndex: Boolean = false
    /**
     * -1 is the initial value and the one reset puts back.
     */
    var startIndex: Int = -1
    var isShowIndicator: Boolean = true; private set
    val logger: PreviewLogger? = null
    /**
     * Receives an Int and the YPMedia item; only setItemListener assigns it and reset clears it to
     * null.
     */
    var itemListener: ((Int, YPMedia) -> Unit)? = null
        private set
    var backgroundColor: Int = Color.BLACK
    val previewCallback: SimplePreviewCallback? = null
    val displayListener: SimpleDisplayListener? = null

    fun setAllowDownload(allowDownload: Boolean): MediaPreviewConfig {
        this.isAllowDownload = allowDownload
        return this
    }

    fun setAutoPlay(autoPlay: Boolean): MediaPreviewConfig {
        this.isAutoPlay = autoPlay
        return this
    }

    /**
     * Only showTitleUseIndex from this object is forwarded; download, autoplay, color and listener
     * settings are not passed to the activity.
     */
    fun open(
        context: Context,
        position: Int,
        list: List<YPMedia>?
    ) {
        SimpleMediaPreviewActivity.start(
            context,
            position,
            list,
            showTitleUseIndex
        )
    }

    /**
     * Restores each var to its declared initial value; logger, previewCallback and displayListener
     * are vals and are not touched here.
     */
    fun reset() {
        isAllowDownload = false
        isAutoPlay = false
        showTitleUseIndex = false
        startIndex = -1
        isShowIndicator = true
        itemListener = null
        backgroundColor = Color.BLACK
    }

    fun setLogger(logger: PreviewLogger): MediaPreviewConfig {
        return this
    }

    fun setItemListener(itemListener: ((Int, YPMedia) -> Unit)?): MediaPreviewConfig {
        this.itemListener = itemListener
        return this
    }

}
