/*
 * Starts WebViewActivity with a URL and a title in its intent and checks the shown title, the
 * loaded URL and the mixed content mode. It also checks the empty URL case and a file chooser
 * request that goes out as an activity and comes back as a result. open() idles the main looper
 * after setup so posted work is done, then takes the data binding from the web view.
 */
package com.daltato.family.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.databinding.DataBindingUtil
import com.daltato.family.databinding.ActivityFamilyWebViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * The extras are keyed URL and TITLE. findBinding walks up from the web_view view to its bound
     * layout. A null, and so a failed !!, means the layout was not inflated through data binding.
     */
    private fun open(url: String, title: String): Pair<WebViewActivity, ActivityFamilyWebViewBinding> {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("URL", url).putExtra("TITLE", title)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page to DataBindingUtil.findBinding(page.findViewById(com.daltato.family.R.id.web_view))!!
    }

    @Test
    fun showsTheTitleAndLoadsTheUrl() {
        val (_, binding) = open("https://example.org/agreement", "用户协议")
        assertEquals("用户协议", binding.titleText.text.toString())
        assertEquals("https://example.org/agreement", shadowOf(binding.webView).lastLoadedUrl)
        // a secure page takes no script or frame over plain http
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, binding.webView.settings.mixedContentMode)
    }

    @Test
    fun withoutAUrlNothingLoads() {
        // An empty URL gives a toast and no load at all.
        val (_, binding) = open("", "用户协议")
        assertEquals("链接错误！", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(binding.webView).lastLoadedUrl)
    }

    @Test
    fun aFileChooserRequestGetsThePickedFile() {
        // The page is never loaded for real. The test calls the chrome client the activity
        // installed on its web view, the same entry the web view uses on a file input.
        val (page, binding) = open("https://example.org/upload", "上传")
        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // the page asks for a file, as the web view does on an <input type="file">
        shadowOf(binding.webView).webChromeClient.onShowFileChooser(binding.webView, ValueCallback { picked = it }, params)

        // The chooser is started for result with request code 17. It wraps the content intent in
        // EXTRA_INTENT, and that intent's type comes from the page's accept types.
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(17, request.requestCode)
        assertEquals("image/*", request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        val file = Uri.parse("content://files/photo.jpg")
        // Delivering RESULT_OK with a data URI must reach the ValueCallback as a one-element
        // array. That closes the page's pending file request.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(listOf(file), picked?.toList())
    }
}
