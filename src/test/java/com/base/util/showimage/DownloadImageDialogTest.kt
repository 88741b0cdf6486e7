/*
 * Runs DownloadImageDialog against a local stub backend and Robolectric's media store. Saving a
 * served or local picture must add one JPEG row under Pictures, show a success toast and close the
 * sheet. A missing file, or one that is not a picture, must show a failure toast. Cancel must
 * close the sheet without any request.
 */
package com.base.util.showimage

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import backend.FamilyBackend
import com.daltato.family.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadImageDialogTest {
    @get:Rule val folder = TemporaryFolder()
    /**
     * A fresh stub server for each test, closed after it.
     */
    private val backend = FamilyBackend()
    private val served = File("stubs/backend/data/files/picture.png")
    private val mediaStore get() = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
    /**
     * Receives the bytes the dialog writes to the gallery row.
     */
    private val gallery = ByteArrayOutputStream()

    @After
    fun stop() = backend.close()

    private fun open(url: String): Pair<AppCompatActivity, View> {
        // Starts a plain activity up to its resumed state to host the dialog.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the device's media store: the file behind the first row it makes for a picture
        shadowOf(activity.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery)
        DownloadImageDialog.showDialog(activity.supportFragmentManager, url)
        // Runs the pending fragment transaction so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<DownloadImageDialog>().single()
        // The returned view is the root of the dialog window, where the buttons are found.
        return activity to sheet.dialog!!.window!!.decorView
    }

    /**
     * Alternates running due main-looper tasks and real sleeps of 25 ms each, so work on other
     * threads can finish. It gives up after 200 rounds, about 10 seconds, with "no toast".
     */
    private fun saveAndWaitForToast(sheet: View): String {
        sheet.findViewById<View>(R.id.tv_save).performClick()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            // Returns from the helper as soon as any toast has been shown.
            ShadowToast.getTextOfLatestToast()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no toast")
    }

    private fun closed(activity: AppCompatActivity) = activity.supportFragmentManager.fragments.none { it is DownloadImageDialog }

    private fun assertInGallery() {
        // single() demands exactly one insert so far in the test.
        val row = mediaStore.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.uri)
        assertEquals("image/jpeg", row.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals("Pictures", row.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        val saved = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size())
        // The stored picture must decode at 12 by 8, the size expected of the stub picture.
        assertEquals(12 to 8, saved.width to saved.height)
    }

    @Test
    fun saveStoresTheServedPictureInTheGallery() {
        val (activity, sheet) = open(backend.baseUrl + "files/picture.png")

        assertEquals("图片已保存到本地", saveAndWaitForToast(sheet))
        // Proves the picture was fetched over the network.
        assertTrue(backend.received.any { it.path == "/files/picture.png" })
        assertInGallery()
        assertTrue(closed(activity))
    }

    @Test
    fun saveStoresALocalPictureAndSaysWhenThereIsNone() {
        // A copy of the stub picture, so the local case passes the same gallery checks.
        val local = folder.newFile("picture.png").apply { writeBytes(served.readBytes()) }
        val (activity, sheet) = open(local.path)
        assertEquals("图片已保存到本地", saveAndWaitForToast(sheet))
        assertInGallery()
        assertTrue(closed(activity))

        // Cleared so the next wait cannot pick up the earlier success toast.
        ShadowToast.reset()
        val (_, missing) = open(File(folder.root, "gone.png").path)
        assertEquals("图片保存失败", saveAndWaitForToast(missing))
        // Still only the row from the first save: the missing file added none.
        assertEquals(1, mediaStore.insertStatements.size)
    }

    @Test
    fun saveSaysWhenTheServedFileIsNoPictureOrIsMissing() {
        val (activity, sheet) = open(backend.baseUrl + "files/family-9.9.9.apk")
        assertEquals("图片保存失败", saveAndWaitForToast(sheet))
        assertTrue(closed(activity))

        ShadowToast.reset()
        val (_, missing) = open(backend.baseUrl + "files/gone.png")
        assertEquals("图片保存失败", saveAndWaitForToast(missing))
        // Neither failure reached the media store.
        assertTrue(mediaStore.insertStatements.isEmpty())
    }

    @Test
    fun cancelClosesTheSheet() {
        val (activity, sheet) = open(backend.baseUrl + "files/picture.png")

        sheet.findViewById<View>(R.id.tv_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(closed(activity))
        // Cancel sends no request, so the download starts only when the user saves.
        assertTrue(backend.received.isEmpty())
    }
}
