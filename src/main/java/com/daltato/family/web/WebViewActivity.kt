/*
 * Shows a web page whose URL, title and optional handler class name arrive as Intent extras, with
 * a progress bar, a title bar and keyboard-aware resizing. onCreate binds the layout, applies the
 * WebView settings, installs a chrome client and a BridgeWebViewClient, then loads the URL. If the
 * extras name a class that implements JsHandleEvent, an instance is attached to the lifecycle and
 * handed the web view. File uploads open a system chooser under request code 17, and
 * onActivityResult passes the result to whichever callback field was stored. Back presses walk the
 * web history unless the current title marked the page as an error page.
 */
package com.daltato.family.web

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import pd.DataBindingConfig
import com.daltato.family.R
import com.daltato.family.databinding.ActivityFamilyWebViewBinding
import com.daltato.page.BaseActivity
import com.daltato.scafold.binding.BindViewMangerV2
import com.daltato.utils.system.toast.ToastUtils
import com.daltato.widget.view.extend.onClick
import keyboard.KeyboardHeightProvider
import app.ui.StatusBarUtils
import display.DensityUtils
import display.ScreenUtils

class WebViewActivity : BaseActivity() {

    /**
     * Null until onCreate binds the layout, so nearly every access uses safe calls; the handler
     * hookup uses binding!! because it runs after binding.
     */
    private var binding:ActivityFamilyWebViewBinding ?=null
    /**
     * Full web view height, computed in configureWebSettings; minHeight is set to the same value
     * and not reassigned in this class.
     */
    private var maxHeight = 0
    private var minHeight = 0
    /**
     * Set by the single-Uri openFileChooser overloads, while filePathCallback is set by
     * onShowFileChooser; each is cleared after its result is delivered.
     */
    private var fileCallback: ValueCallback<Uri>? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null


    /**
     * Extras are read lazily on first use; a missing extra becomes an empty string, so later
     * checks only test for emptiness.
     */
    private val url:String by lazy { intent?.getStringExtra("URL") ?: "" }
    private val title:String by lazy { intent?.getStringExtra("TITLE") ?: "" }
    private val className:String by lazy { intent?.getStringExtra("CLASS") ?: "" }
    val content:String by lazy { intent?.getStringExtra("CONTENT") ?: "" }

    //是否是错误页面
    private var isErrorPage:Boolean  = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setTransparentStatusBarColor(this)
        StatusBarUtils.setDarkModeForRom(this,true)
        binding = BindViewMangerV2.bindActivity(this,DataBindingConfig(R.layout.activity_family_web_view, 0, null))
        // The status bar is made transparent above, so this divider is sized to the status bar to
        // push the content below it.
        binding?.divider?.layoutParams?.height = StatusBarUtils.getStatusBarHeight(this)
        // With no URL the activity stays open but blank: the clients are never installed and
        // nothing is loaded.
        if (url.isEmpty()){
            ToastUtils(applicationContext).showShort("链接错误！")
            return
        }
        binding?.titleText?.text = title
        onClick(binding?.backButton) {
            onBackPressed()
        }
        configureWebSettings()

        setupWebView()

        if (className.isNotEmpty()){
            try {
                // The class is loaded without running its static initializer, and it is only
                // instantiated after it is confirmed to implement JsHandleEvent.
                val handlerClass = Class.forName(className, false, classLoader)
                if (JsHandleEvent::class.java.isAssignableFrom(handlerClass)) {
                    // newInstance needs an accessible no-argument constructor; any failure while
                    // loading, instantiating or wiring the handler is printed and ignored.
                    val clazz = handlerClass.newInstance() as JsHandleEvent
                    lifecycle.addObserver(clazz)
                    clazz.onWebEvent(this,binding!!.webView)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the web view after super.onDestroy, releasing its resources when the activity
        // closes.
        binding?.webView?.destroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings() {
        binding?.webView?.settings?.run {
            cacheMode = WebSettings.LOAD_NO_CACHE // 去掉缓存
            javaScriptEnabled = true // 支持js
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true) // 支持缩放
            setBuiltInZoomControls(true) // 支持内置缩放控件
            displayZoomControls = false
            allowFileAccess = true // 支持文件流操作
            javaScriptCanOpenWindowsAutomatically = true // 支持js自动打开窗口
            loadsImagesAutomatically = true // 图片加载
            defaultTextEncodingName = "utf-8" // 设置编码格式
            pluginState = WebSettings.PluginState.ON // 设置浏览器插件状态
            blockNetworkImage = false
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Example: real height 2400 px, status bar 80 px and 54 dp at density 3 (162 px) give 2400
        // - 80 - 162 = 2158 px.
        maxHeight = (ScreenUtils.getRealScreenHeight(this) - StatusBarUtils.getStatusBarHeight(this) - DensityUtils.dpToPx(this,54f))
        minHeight = maxHeight
        // Registered once here, so keyboard changes resize the web view for the life of the
        // activity.
        KeyboardHeightProvider.observe(this){isKeyboard, height ->
            onKeyboardHeightChanged(isKeyboard,height)
        }
    }

    private fun onKeyboardHeightChanged(isKeyboard:Boolean,height:Int) {
        val from: Int
        val to: Int

        // Opening: with maxHeight 2158 and a keyboard of 900 px, the view animates from 2158 to
        // 1258. Closing runs from minHeight to maxHeight, and since both are equal the view is
        // simply set back to full height.
        if (height > 0) {
            from = maxHeight
            to = maxHeight - height
        } else {
            from = minHeight
            to = maxHeight
        }

        val animator = ValueAnimator.ofInt(from, to)
        animator.addUpdateListener {
            animateHeight(it)
        }
        // A 100 ms animation; each frame sets the height through animateHeight.
        animator.duration = 100
        animator.start()
    }

    private fun animateHeight(animation: ValueAnimator) {
        val viewLayoutParams = binding?.webView?.layoutParams
        viewLayoutParams?.height = animation.animatedValue as Int
        // Assigning layoutParams back makes the view lay out again; changing the height field
        // alone would not.
        binding?.webView?.layoutParams = viewLayoutParams
    }

    private fun setupWebView(){
        binding?.webView?.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, progress: Int) {
                // The bar hides once loading reaches 100 and reappears while a new load is in
                // progress.
                if (progress >= 100) {
                    binding?.progressBar?.visibility = View.GONE
                } else {
                    binding?.progressBar?.visibility = View.VISIBLE
                }
                binding?.progressBar?.progress = progress
            }
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                updateTitle(title)
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(
                mWebView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Stored so onActivityResult can deliver the chosen files; returning true tells
                // the WebView the app will answer through this callback.
                this@WebViewActivity.filePathCallback = filePathCallback

                val acceptTypes = fileChooserParams?.acceptTypes // 获取页面指定的文件类型
                val acceptType = if (acceptTypes?.isNotEmpty() == true) acceptTypes[0] else null
                startFileChooser(acceptType)

                return true
            }

            // 旧版WebView的文件选择回调
            fun openFileChooser(valueCallback: ValueCallback<Uri>) {
                fileCallback = valueCallback
                startFileChooser(null)
            }

            fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?) {
                fileCallback = valueCallback
                startFileChooser(acceptType)
            }

            override fun openFileChooser(
                valueCallback: ValueCallback<Uri>,
                acceptType: String?,
                capture: String?
            ) {
                fileCallback = valueCallback
                startFileChooser(acceptType)
            }
        }

        // The bridge client is given the web view; the overrides below call super so the bridge
        // keeps its own handling.
        binding?.webView?.webViewClient = object  : BridgeWebViewClient(binding?.webView){
            override fun onPageFinished(view: WebView?, url: String?) {
                binding?.progressBar?.visibility = View.GONE
                super.onPageFinished(view, url)
                // The title is refreshed both when it arrives and when the page finishes, in case
                // onReceivedTitle did not fire.
                updateTitle(view?.title)
            }

            //开始加载网页
            public override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
            }
            //网页出错处理
            public override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                binding?.progressBar?.visibility = View.GONE
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling aborts loading of any resource whose certificate fails, with no
                // prompt to the user.
                handler?.cancel()
            }

            // 微信、支付宝及拨号链接交给系统处理
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // If no app handles the scheme, startActivity throws, and returning false lets the
                // WebView try to load the URL itself.
                try {
                    if (url.startsWith("weixin://") ||
                        url.startsWith("alipays://")
                    ) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        return true
                    }
                    else if (url.startsWith("tel:")) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return false
                }
                // All other URLs go to the bridge client, which also handles its own bridge
                // scheme.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // Loaded only after both clients are installed, so the first page's events reach them.
        binding?.webView?.loadUrl(url)

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores other request codes, and also runs when filePathCallback was never set.
        if (requestCode != 17 || filePathCallback == null) return

        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK && data != null) {
            val dataString = data.dataString
            val clipData = data.clipData

            if (clipData != null) {
                // Multiple selections arrive in clipData, for example three files give an array of
                // three URIs.
                results = Array(clipData.itemCount) { index -> clipData.getItemAt(index).uri }
            }
            // When data is also present it replaces the clipData array, leaving a single URI; a
            // cancel or empty result stays null.
            if (dataString != null) {
                results = arrayOf(Uri.parse(dataString))
            }
        }

        filePathCallback?.onReceiveValue(results)
        // Cleared so a later onShowFileChooser can store a fresh callback.
        filePathCallback = null
    }

    private fun startFileChooser(acceptType: String?) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = if (!acceptType.isNullOrEmpty()) acceptType else "*/*" // 设置MIME类型
        }
        try {
            // 使用选择器, 允许用户从多个文件管理器应用中选择
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 17)
        } catch (ex: Exception) {
            ToastUtils(this).showLong("未找到文件管理应用，请安装文件管理应用后再试")
        }
    }

    //更新网页标题
    private fun updateTitle(pageTitle:String?){
        // A null title leaves the bar unchanged.
        if (pageTitle == null){
            return
        }
        // A title passed by the caller always wins; the page title is shown only when none was
        // passed.
        if (title.isEmpty()){
            binding?.titleText?.text = pageTitle
        }
        //如果是错误网页  标题使用传递过来的 title
        if (pageTitle.contains("404") || pageTitle.contains("500") || pageTitle.contains("找不到网页") ||
            pageTitle.contains("网页无法打开")){
            // Matched by substring, for example "Error 404" shows the passed title, which is blank
            // if none was given, and makes back close the activity.
            isErrorPage = true
            binding?.titleText?.text = title
        }else{
            isErrorPage = false
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 17) {
            // 提前检查，如果fileCallback和filePathCallback都是null则直接返回
            if (fileCallback == null && filePathCallback == null) return

            // Single-Uri callers get data.data, or null on cancel or empty data.
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data

            // 优先处理filePathCallback
            if (filePathCallback != null) {
                // When both callbacks are set, only the multi-file one is answered here.
                handleFileChooserResult(requestCode, resultCode, data)
            } else {
                // 确保fileCallback被正确处理
                fileCallback?.let {
                    it.onReceiveValue(result)
                    fileCallback = null  // 清理引用
                }
            }
        }


    }

    override fun onBackPressed() {
        // On an error page back closes the activity instead of stepping through web history.
        if (isErrorPage){
            super.onBackPressed()
            return
        }
        if (binding?.webView?.canGoBack() == true){
            binding?.webView?.goBack()
        }else{
            super.onBackPressed()
        }

    }
    companion object {
        /**
         * Null className or content are stored as null extras, which the lazy properties read back
         * as empty strings.
         */
        fun launch(context: Context,url:String,title:String = "",className:String?=null,content:String?=null) {
            val intent = Intent(context,WebViewActivity::class.java)
            intent.putExtra("URL",url)
            intent.putExtra("TITLE",title)
            intent.putExtra("CLASS",className)
            intent.putExtra("CONTENT",content)
            context.startActivity(intent)
        }
    }
}
