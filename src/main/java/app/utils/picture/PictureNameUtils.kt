package app.utils.picture

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import compressor.ImageLoadListener
import compressor.ImageLoaderBuilder
import com.luck.picture.lib.utils.DateUtils
import java.io.File

object PictureNameUtils {

    private fun generateCompressedFileName(path: String): String {
        val index = path.lastIndexOf(".").takeIf { it > path.lastIndexOf("/") } ?: -1
        // The suffix starts at the last dot of the file name, so "/a.b/c.png" gives ".png". A
        // file name with no dot gets ".jpg".
        val postfix = if (index != -1) path.substring(index) else ".jpg"
        return DateUtils.getCreateFileName("CMP_") + postfix
    }

    /**
     * 压缩单张图片
     * @param path 待压缩的图片路径
     * @param quality 压缩质量
     */
    fun compressImage(
        activity: AppCompatActivity,
        path: String?,
        quality: Int,
        onFailed: ((message: String) -> Unit),
        onSuccess: (p: String) -> Unit
    ) {
        ImageLoaderBuilder.with(activity).load(path).setQuality(quality).setRenameListener {
            generateCompressedFileName(it)
        }.setListener(object : ImageLoadListener {
            override fun onStart() {
            }

            override fun onSuccess(source: String?, file: File?) {
                // The compressed file is passed through HEIC conversion before success is
                // reported. onSuccess is skipped when the resulting path is null.
                HeicTransferUtils.transferHeic(
                    activity, Uri.parse(source), file?.absolutePath, { newPath -> newPath?.let(onSuccess) }
                )
            }

            override fun onError(s: String?, e: Throwable?) {
                // When the error has no message, onFailed is never called and the caller gets no
                // callback at all.
                e?.message?.let(onFailed)
            }
        }).launch()
    }
}
