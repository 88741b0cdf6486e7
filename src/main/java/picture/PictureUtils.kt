package picture

import android.content.Context
import android.graphics.Bitmap
import java.io.File

object PictureUtils {
    /**
     * Saves the bitmap as a JPEG under the app's files and returns its path.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap): String {
        val dir = File(context.filesDir, "pictures").apply { mkdirs() }
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        // Quality 90 of 100; use closes the stream even when compress fails.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}
