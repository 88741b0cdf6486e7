/*
 * Wraps the picture selector library in extension functions for choosing gallery media, shooting
 * with the camera, previewing media and reading the selection back. The launch functions share one
 * pattern: set the media type, add compression, optional cropping and sandbox copying, then start
 * for a result. They use an ActivityResultLauncher when one is given and a request code otherwise.
 * getSelectedMedia turns the result Intent into image and video entities, and
 * selectLimitTipsListener shows limit violations as toasts.
 */
package app.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.mediapreview.MediaPreviewBuilder
import app.mediapreview.PreviewLogger
import app.mediapreview.SimpleDisplayListener
import app.mediapreview.SimplePreviewCallback
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import com.daltato.data.net.media.ImageEntity
import com.daltato.data.net.media.VideoEntity
import com.daltato.mediapreview.YPMedia
import com.daltato.utils.system.toast.ToastUtils

// ======================== 选图 ========================

/**
 * 选择图片
 */
fun Context.openGallery(
    launcher: ActivityResultLauncher<Intent>? = null,
    selectionMode: Int? = null,
    requestCode: Int = 1024,
    maxImageNum: Int = 6,
    tipsVideoLimit: Int = 0,
    maxVideoNum: Int = 0,
    minDurationSecond: Int = 5,
    maxDurationSecond: Int = 60,
    maxFileSize: Long = 102400,
    crop: Boolean = false,
    compress: Boolean = true,
    gif: Boolean = false,
    builder: (PictureSelectionModel) -> PictureSelectionModel = { it },
) {
    // Only images are offered when no videos are allowed, only videos when no images are,
    // otherwise both; e.g. maxImageNum 0 and maxVideoNum 3 opens videos only. A null selectionMode
    // becomes single (1) for the pairs 1/0, 0/1 and 1/1, and multiple (2) otherwise, as with the
    // defaults 6/0. The overall cap is maxImageNum, or maxVideoNum when maxImageNum is 0.
    PictureSelector.create(this)
        .openGallery(
            if (maxImageNum > 0 && maxVideoNum == 0) SelectMimeType.ofImage()
            else if (maxImageNum == 0 && maxVideoNum > 0) SelectMimeType.ofVideo()
            else SelectMimeType.ofAll()
        )
        // 1：单选，2：多选
        .setSelectionMode(
            selectionMode
                ?: if (maxImageNum == 1 && maxVideoNum == 0 || maxImageNum == 0 && maxVideoNum == 1 || maxImageNum == 1 && maxVideoNum == 1)
                    1
                else 2
        )
        .isWithSelectVideoImage(true)
        .setImageEngine(ImageLoadEngine.createInstance())
        .setVideoPlayerEngine(SimpleVideoPlayerEngine())
        .isVideoPauseResumePlay(true)
        .apply {
            if (compress) setCompressEngine(ImageCompressEngine())
            // Cropping is added only when the caller passes selectionMode 1 explicitly; a mode of
            // 1 derived from the limits does not enable it.
            if (selectionMode == 1 && crop) setCropEngine(ImageCropEngine())
        }
        .setSandboxFileEngine(SandboxTransformEngine())
        .isDisplayCamera(false)
        .setMaxSelectNum(if (maxImageNum == 0) maxVideoNum else maxImageNum)
        .setSelectMinDurationSecond(minDurationSecond)
        .setSelectMaxDurationSecond(maxDurationSecond)
        .setMaxVideoSelectNum(maxVideoNum)
        .setSelectMaxFileSize(maxFileSize)
        .isDirectReturnSingle(true)
        .isGif(gif)
        .setSkipCropMimeType(PictureMimeType.ofWEBP(), PictureMimeType.ofGIF())
        .apply {
            // The caller's builder runs after the defaults above, so it can change them; its
            // returned model is ignored, so it must change this one in place.
            builder(this)
            // A launcher takes precedence; requestCode is used only without one.
            if (launcher != null) {
                forResult(launcher)
            } else {
                forResult(requestCode)
            }
            setSelectLimitTipsListener(selectLimitTipsListener(tipsVideoLimit))
        }
}

/**
 * 按限制类型弹出对应提示，返回是否已处理
 */
fun selectLimitTipsListener(tipsVideoLimit: Int): OnSelectLimitTipsListener =
    OnSelectLimitTipsListener { ctx, _, config, typeFlag ->
        when (typeFlag) {
            // Each handled flag shows a toast and returns true; any other flag returns false.
            1 -> {
                // The configured size is divided by 1024 twice with integer division, so the
                // figure shown is truncated to a whole number.
                ToastUtils(ctx).showShort("请上传小于${config.selectMaxFileSize / 1024 / 1024}mb的视频")
                true
            }
            4 -> {
                val maxSelectNum = config.maxSelectNum
                // The message mentions videos only when both the video cap and the overall cap are
                // positive.
                val toastStr = if (config.maxVideoSelectNum > 0 && maxSelectNum > 0) {
                    "最多只能选择${maxSelectNum}张图片或视频"
                } else {
                    "最多只能选择${maxSelectNum}张图片"
                }
                ToastUtils(ctx).showShort(toastStr)
                true
            }
            6 -> {
                ToastUtils(ctx).showShort("最多只能上传${tipsVideoLimit}个视频")
                true
            }
            8, 9 -> {
                // Both duration bounds from the config are divided by 1000 before display.
                ToastUtils(ctx).showShort("请上传${config.selectMinDurationSecond / 1000}至${config.selectMaxDurationSecond / 1000}秒的视频")
                true
            }
            else -> false
        }
    }

/**
 * 处理选择图片之后的返回
 */
fun Intent?.getSelectedMedia(): List<YPMedia> {
    // A null Intent gives an empty list without querying the selector.
    if (this == null) {
        return emptyList()
    }
    // Video is checked before image, so an entry matching both becomes a VideoEntity; entries
    // matching neither are dropped. Images keep the available path as path and the selector's
    // original path as url.
    return PictureSelector.obtainSelectorList(this).mapNotNull { localMedia ->
        when {
            PictureMimeType.isHasVideo(localMedia.mimeType) -> {
                VideoEntity(url = localMedia.availablePath)
            }

            PictureMimeType.isHasImage(localMedia.mimeType) -> {
                ImageEntity(
                    path = localMedia.availablePath,
                    url = localMedia.path
                )
            }

            else -> null
        }
    }
}

/**
 * 预览文件
 */
fun Activity.previewMedia(
    index: Int,
    files: MutableList<YPMedia>,
    allowDownload: Boolean = false,
    autoPlay: Boolean = false,
    displayListener: SimpleDisplayListener? = null,
    previewCallback: SimplePreviewCallback? = null,
    logger: PreviewLogger? = null,
    onMediaSelected: ((Int, YPMedia) -> Unit)? = null,
) {
    // Each option is passed through as given, including nulls, then preview starts at index over
    // files on this activity.
    MediaPreviewBuilder.newBuilder()
        .allowDownload(allowDownload)
        .autoPlay(autoPlay)
        .displayListener(displayListener)
        .previewCallback(previewCallback)
        .onMediaSelected(onMediaSelected)
        .logger(logger).start(this, index, files)
}

// ======================== 拍照 ========================

/**
 * 打开相机
 */
fun Activity.openCameraForActivity(
    launcher: ActivityResultLauncher<Intent>? = null,
    requestCode: Int = 1026,
    mediaType: Int,
    minSecond: Int = 5,
    maxSecond: Int = 60,
    crop: Boolean = false,
    compress: Boolean = true,
) {
    // Unlike openGallery, crop here does not depend on a selection mode; the media type and
    // recording bounds come straight from the caller.
    PictureSelector.create(this)
        .openCamera(mediaType)
        .setRecordVideoMinSecond(minSecond)
        .setRecordVideoMaxSecond(maxSecond)
        .apply {
            if (compress) {
                setCompressEngine(ImageCompressEngine())
            }
            if (crop) {
                setCropEngine(ImageCropEngine())
            }
        }
        .setSandboxFileEngine(SandboxTransformEngine())
        .apply {
            if (launcher != null) {
                forResultActivity(launcher)
            } else {
                forResultActivity(requestCode)
            }
        }
}

/**
 * 打开相机（图片）
 */
fun Context.openImageCameraForActivity(
    launcher: ActivityResultLauncher<Intent>? = null,
    requestCode: Int = 1026,
    crop: Boolean = false,
    compress: Boolean = true,
) {
    // Same flow as openCameraForActivity, fixed to images and without recording bounds.
    PictureSelector.create(this)
        .openCamera(SelectMimeType.ofImage()).apply {
            if (compress) {
                setCompressEngine(ImageCompressEngine())
            }
            if (crop) {
                setCropEngine(ImageCropEngine())
            }
        }
        .setSandboxFileEngine(SandboxTransformEngine())
        .apply {
            if (launcher != null) {
                forResultActivity(launcher)
            } else {
                forResultActivity(requestCode)
            }
        }
}
