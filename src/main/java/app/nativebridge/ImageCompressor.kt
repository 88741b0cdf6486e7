package app.nativebridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileOutputStream
import java.io.IOException

object ImageCompressor {
    fun compressImage(imagePath: String, callback: ((String?) -> Unit)?) {
        val bitmap = BitmapFactory.decodeFile(imagePath)
        val path = imagePath.substring(0, imagePath.lastIndexOf("/"))
        val filename = imagePath.substring(imagePath.lastIndexOf("/") + 1)
        val newImagePath = "$path/compressed_$filename"
        // A file that does not decode as an image falls back to the original like a failed write
        if (bitmap == null) {
            callback?.invoke(imagePath)
            return
        }
        try {
            FileOutputStream(newImagePath).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
            }
        } catch (_: IOException) {
            // Fall back to the original image when the compressed copy cannot be written
            callback?.invoke(imagePath)
            return
        }
        callback?.invoke(newImagePath)
    }
}
