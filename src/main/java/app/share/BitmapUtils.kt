/*
 * Shrinks a bitmap into JPEG bytes under a byte limit by lowering quality step by step, and
 * collects a URI's query parameters into an insertion-ordered map.
 */
package app.share

import android.graphics.Bitmap
import android.net.Uri
import java.io.ByteArrayOutputStream

object BitmapUtils {

    fun compressToSize(bmp: Bitmap, size: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        var options = 100
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos)
        ShareLogger.logError("压缩前---->" + baos.toByteArray().size)
        options -= 10
        // Retries at quality 90, 80 and so on down to 0 until the output fits. For example, with a
        // limit of 50000 bytes, sizes of 120000 at 100, 70000 at 90 and 45000 at 80 stop at 80. If
        // even quality 0 is too large, that result is returned.
        while (baos.toByteArray().size > size && options >= 0) {
            baos.reset()
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        ShareLogger.logError("压缩后---->" + baos.toByteArray().size)
        // The bitmap is recycled here, so callers must not use it afterwards.
        bmp.recycle()
        val bytes: ByteArray = baos.toByteArray()
        try {
            baos.close()
        } catch (e: Exception) {
        }

        return bytes
    }

    fun getQueryParams(uri: Uri): Map<String, String> {

        val params = LinkedHashMap<String, String>()

        val queryParameters: Set<String>? = uri.queryParameterNames
        if (queryParameters != null) {
            for (key in queryParameters) {
                val keyValue: String? = uri.getQueryParameter(key)
                if (key.isEmpty()) {
                    continue
                }
                params.put(key, keyValue!!)
            }
        }
        return params
    }
}
