/*
 * Opens SimpleMediaPreviewActivity the way callers do, through MediaPreviewConfig.open and the
 * intent it starts. It then checks the title, which fragment shows the current item, one page per
 * item even when items repeat, and the item listener after recreation. The activity hosts one
 * MediaDisplayFragment whose ViewPager2 keeps a child fragment per page. MediaPreviewConfig keeps
 * its settings between tests, so tests that change them call reset().
 */
package com.daltato.mediapreview

import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.mediapreview.MediaPreviewConfig
import app.mediapreview.MediaType
import com.daltato.family.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleMediaPreviewActivityTest {
    /**
     * The preview is built from the intent the caller started, so the test covers what
     * MediaPreviewConfig.open puts into that intent.
     */
    private fun open(position: Int, vararg media: YPMedia): SimpleMediaPreviewActivity {
        // opened from a screen of the app, as a caller does
        val caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        MediaPreviewConfig.open(caller, position, media.toList())
        val intent = shadowOf(caller).nextStartedActivity
        val page = Robolectric.buildActivity(SimpleMediaPreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    private fun SimpleMediaPreviewActivity.title() = findViewById<TextView>(R.id.tv_title).text.toString()

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id. Looking up the current
     * item's id therefore finds the fragment on screen.
     */
    private fun SimpleMediaPreviewActivity.shown(): Any {
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        val display = supportFragmentManager.fragments.single() as MediaDisplayFragment
        val itemId = pager.adapter!!.getItemId(pager.currentItem)
        return display.childFragmentManager.findFragmentByTag("f$itemId")!!
    }

    @Test
    fun startsAtTheGivenItemAndSwipesOn() {
        val page = open(
            1,
            YPMedia("https://example.org/a.jpg", MediaType.IMAGE),
            YPMedia("https://example.org/v.mp4", MediaType.VIDEO),
            YPMedia("", MediaType.IMAGE)
        )
        // web addresses have no file name, so the title is the index
        assertEquals("2/3", page.title())
        // Position 1 is the video item, so its page is a video fragment.
        assertTrue(page.shown() is VideoPreviewFragment)

        // Setting currentItem jumps straight to the last page. Idling runs the page change
        // callbacks that update the title.
        page.findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        // a blank path has an empty file name, so the index shows too
        assertEquals("3/3", page.title())
        assertTrue(page.shown() is ImagePreviewFragment)
    }

    @Test
    fun aLocalFileIsTitledByItsNameUnlessTheIndexIsAsked() {
        val photo = YPMedia("/sdcard/DCIM/photo.jpg", MediaType.IMAGE)
        // A local path is titled by its file name. Once showTitleUseIndex is set, the index
        // replaces the name.
        assertEquals("photo.jpg", open(0, photo).title())
        MediaPreviewConfig.showTitleUseIndex = true
        assertEquals("1/1", open(0, photo).title())
        // Restores the default settings for the tests that follow.
        MediaPreviewConfig.reset()
    }

    @Test
    fun theSameItemTwiceGetsAPageEach() {
        val photo = YPMedia("https://example.org/a.jpg", MediaType.IMAGE)
        // Two equal items must still get two child fragments, so the adapter's item ids tell the
        // two positions apart.
        val page = open(0, photo, photo)
        page.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val display = page.supportFragmentManager.fragments.single() as MediaDisplayFragment
        assertEquals(2, display.childFragmentManager.fragments.size)
    }

    @Test
    fun theItemListenerOutlivesARotation() {
        val seen = mutableListOf<Int>()
        // The listener receives a position and an item; only the position is recorded.
        MediaPreviewConfig.setItemListener { position, _ -> seen += position }
        val photos = arrayOf(YPMedia("https://example.org/a.jpg", MediaType.IMAGE), YPMedia("https://example.org/b.jpg", MediaType.IMAGE))
        val caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        MediaPreviewConfig.open(caller, 0, photos.toList())
        val controller = Robolectric.buildActivity(SimpleMediaPreviewActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        // recreate destroys and rebuilds the activity. The swipe below must still reach the
        // listener set before it.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        controller.get().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, seen.last())
        MediaPreviewConfig.reset()
    }
}
