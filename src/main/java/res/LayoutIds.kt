package res

import com.daltato.family.R

object LayoutIds {
    val commonDialog = R.layout.common_dialog
    val simpleMediaPreview = R.layout.activity_simple_media_preview
    val mediaDisplay = R.layout.fragment_media_display
    val imagePreview = R.layout.picture_fragment_image_preview
    val picture_fragment_video_preview = R.layout.picture_fragment_video_preview
    @JvmField val dialogDownloadImage = R.layout.dialog_download_image
}
