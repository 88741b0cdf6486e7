/*
 * Checks ImageCompressor.compressImage. It should answer the path of a JPEG copy written beside
 * the original, and answer the original path when the copy cannot be written or the input is not a
 * picture.
 */
package app.nativebridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Native graphics mode makes Bitmap encoding and decoding run for real.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCompressorTest {
    @get:Rule val folder = TemporaryFolder()

    private fun png(dir: File): File {
        // A 64 by 48 solid red image, saved as PNG.
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        return File(dir, "photo.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun writesJpegCopyBesideTheOriginal() {
        val original = png(folder.root)
        var answer: String? = null
        ImageCompressor.compressImage(original.path) { answer = it }
        // The copy's name is "compressed_" plus the original name; the extension is kept even
        // though the content is JPEG.
        assertEquals(File(folder.root, "compressed_photo.png").path, answer)
        // Reads only the header, which is enough to check the type and size.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(answer, options)
        assertEquals("image/jpeg", options.outMimeType)
        // A width of 64 shows the copy was not scaled down at this size.
        assertEquals(64, options.outWidth)
    }

    @Test
    fun answersTheOriginalWhenTheCopyCannotBeWritten() {
        val original = png(folder.root)
        File(folder.root, "compressed_photo.png").mkdir() // a folder where the copy should go
        var answer: String? = null
        ImageCompressor.compressImage(original.path) { answer = it }
        assertNotNull(answer)
        assertEquals(original.path, answer)

        // a file that is no picture is answered as it is
        val note = File(folder.newFolder("notes"), "note.txt").apply { writeText("not a picture") }
        ImageCompressor.compressImage(note.path) { answer = it }
        assertEquals(note.path, answer)
    }
}
