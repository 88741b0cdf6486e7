/*
 * A FrameLayout that shows a grid of image thumbnails, either display-only or editable with add,
 * delete, retry and upload. Callers call init first, then feed local paths through addData or
 * setNewData, or remote entries through addHttpData; each image becomes an ImageEntity in
 * mImagesCache. The inner GridImageAdapter copies that cache, capped at maxCount, and appends an
 * add-button slot in editable mode. Uploads go through the injected doHttp lambda with a callback
 * that posts Messages to a main-looper Handler. proxyHandleMsg finds the entity by its upload
 * token, updates progress, failure or server path, and redraws the grid, and getOSSPaths later
 * collects those server paths.
 */
package com.daltato.widget.view.grid

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.daltato.widget.image.ProgressImageView
import com.daltato.widget.view.R

import java.util.regex.Pattern

import utils.DensityUtils

/**
 * 功能描述：上传图片相关
 */
class CommonGridViewLayout : FrameLayout {
    //默认列数
    private val defaultColumns: Int = 3
    //数据缓存
    private val mImagesCache: ArrayList<ImageEntity> = arrayListOf()
    private var mGridView: ContentGridView? = null
    private var onDelImageListener: OnDelImageListener? = null
    private var onAddImagesListener: OnAddImagesListener? = null
    private var mAdapter: GridImageAdapter? = null
    internal var mBaseActivity: Activity? = null
    private var isShowOnly: Boolean = true //只显示
    private var imageLoad: ImageStrategy? = null //图片显示策略
    /**
     * Index of the failed item that the next single picked image should replace; -1 means none has
     * been chosen.
     */
    private var replaceFailedPosition = -1 //上传失败的item替换位置
    /**
     * Set when a failed item's tips view is tapped, so that the next one-image addData call
     * replaces that item instead of appending a new one.
     */
    private var isReplaceFailedItem: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Message codes shared by the upload callback, which sends them, and proxyHandleMsg, which
     * switches on them.
     */
    private val whatProgress = 1
    private val whatCancel = 2
    private val whatFailed = 3
    private val whatSuccess = 0
    /**
     * lazy keeps its first result, so this must first be read after init has set mBaseActivity; a
     * read before that would keep it null and every callback event would be dropped.
     */
    private val mHandler: Handler? by lazy {
        mBaseActivity?.let {
            object : Handler(it.mainLooper) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    proxyHandleMsg(msg)
                }
            }
        }
    }
    /**
     * Bundle keys: the upload token goes under KEY_DATA, the server path under KEY_URL and the
     * percentage under KEY_PROGRESS.
     */
    private val KEY_DATA = "KEY_DATA"
    private val KEY_OTHER_DATA = "KEY_OTHER_DATA"
    private val KEY_URL = "KEY_DATA_TWO"
    private val KEY_PROGRESS = "KEY_DATA_THREE"

    /**
     * Runs on the activity's main looper and does a linear scan for the entity whose uploadToken
     * matches. If none matches, for example because the item was deleted mid-upload, only the
     * refresh happens.
     */
    internal fun proxyHandleMsg(message: Message) {
        val token = message.data?.getString(KEY_DATA, "empty") ?: "empty"
        val url = message.data?.getString(KEY_URL, "") ?: ""
        val progress = message.data?.getInt(KEY_PROGRESS, 0) ?: 0
        var target: ImageEntity? = null
        for (it in mImagesCache) {
            if (TextUtils.equals(token, it.uploadToken)) {
                target = it
                break
            }
        }
        // The failed flag is cleared on every message, so a later progress or success event undoes
        // an earlier failure; only whatFailed sets it, and cancel just clears it and redraws.
        target?.isUploadFailed = false
        when (message.what) {
            whatProgress -> {
                target?.progress = progress
            }
            whatCancel -> {
            }
            whatFailed -> {
                target?.isUploadFailed = true
            }
            whatSuccess -> {
                target?.uploadUrl = url
            }
        }
        notifyAdapterDataSet()
    }

    /**
     * Each upload gets a new callback whose methods only package their arguments into a Message,
     * so doHttp may call them from any thread; if there is no handler the events are dropped.
     */
    private fun buildUploadCallback(): UploadImageCallback {
        return object :
            UploadImageCallback {
            override fun onCancel(uploadToken: String) {
                mHandler?.let {
                    val msg = it.obtainMessage(whatCancel)
                    msg.data = Bundle().apply {
                        putString(KEY_DATA, uploadToken)
                    }
                    it.sendMessage(msg)
                }
            }

            override fun onFailure(uploadToken: String, msg: String) {
                print("failure")
                mHandler?.let {
                    val message = it.obtainMessage(whatFailed)
                    message.data = Bundle().apply {
                        putString(KEY_DATA, uploadToken)
                    }
                    it.sendMessage(message)
                }
            }

            override fun onProgress(uploadToken: String, progress: Int) {
                mHandler?.let {
                    print("Hander收到回调=$progress,$uploadToken")
                    val msg = it.obtainMessage(whatProgress)
                    msg.data = Bundle().apply {
                        putString(KEY_DATA, uploadToken)
                        putInt(KEY_PROGRESS, progress)
                    }
                    it.sendMessage(msg)
                }
            }

            /**
             * objKey becomes the entity's uploadUrl, which getOSSPaths later returns and which
             * stops doUpload from sending the item again.
             */
            override fun onSuccess(uploadToken: String, objKey: String) {
                mHandler?.let {
                    val msg = it.obtainMessage(whatSuccess)
                    msg.data = Bundle().apply {
                        putString(KEY_DATA, uploadToken)
                        putString(KEY_URL, objKey)
                    }
                    it.sendMessage(msg)
                }
            }
        }
    }

    /**
     * The default does nothing, so without setDoHttp a local item still receives a token and,
     * because of that token, is never offered to doHttp again.
     */
    private var doHttp: (url: String, uploadToken: String, callback: UploadImageCallback) -> Unit = { _, _, _ -> }
    private var doChannel: (url: String) -> Unit = {}
    private var startPreview: (list: ArrayList<String>, index: Int) -> Unit = { _, _ -> }

    /**
     * Only applies when exactly one path arrives while the retry flag is set. Example: the item at
     * index 2 failed, the user taps its tips and picks one image, and addData(["/sdcard/a.jpg"])
     * rewrites entry 2, resets its upload fields so doUpload accepts it, and uploads it instead of
     * appending.
     */
    private fun checkReplaceFailedItem(list: MutableList<String>?): Boolean {
        if (list != null && list.size == 1 && isReplaceFailedItem) {
            if (!TextUtils.isEmpty(list[0]) && replaceFailedPosition >= 0 && replaceFailedPosition < mImagesCache.size) {
                val image = mImagesCache[replaceFailedPosition]
                image.url = list[0]
                image.isUploadFailed = false
                image.uploadUrl = ""
                image.uploadToken = ""
                image.progress = 0
                isReplaceFailedItem = false
                notifyAdapterDataSet()
                doUpload(mImagesCache[replaceFailedPosition])
                return true
            }
        }
        return false
    }

    private fun doUpload(item: ImageEntity) {
        // Only local paths that have no uploadUrl and no upload under way are sent. Remote URLs,
        // items that already have a server path and items still uploading are skipped, so
        // calling this again over the whole cache does not upload an image twice.
        if (!isURL(item.url) && item.uploadUrl.isEmpty() && item.uploadToken.isEmpty()) {
            // ImageEntity does not override hashCode, so the token is the object's identity hash,
            // and proxyHandleMsg matches callback events back to the entity through it.
            item.uploadToken = item.hashCode().toString()
            doHttp.invoke(item.url, item.uploadToken, buildUploadCallback())
        }
    }

    private fun isEnableUpload() = !isShowOnly

    private fun isMatch(regex: String, url: CharSequence?): Boolean {
        // Pattern.matches must match the whole string, and a null or empty value is never a URL.
        return !(url == null || url.isEmpty()) && Pattern.matches(regex, url)
    }

    private val REGEX_URL = "[a-zA-z]+://[^\\s]*"

    /**
     * 判断是否是URL
     */
    private fun isURL(url: CharSequence?): Boolean {
        return isMatch(REGEX_URL, url)
    }

    //////////////////////////////////////业务代码////////////////////////

    fun init(baseActivity: Activity, params: InitParams) {
        // init runs once per view; a second call is ignored even if it passes different params.
        if (mGridView != null) {//已经初始化了
            return
        }
        mBaseActivity = baseActivity
        isShowOnly = params.isShowOnly
        mGridView = ContentGridView(baseActivity)
        addView(mGridView)
        mGridView?.apply {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            // Zero or negative settings fall back to three columns and no spacing.
            numColumns = if (params.numColumns > 0) params.numColumns else defaultColumns
            verticalSpacing = if (params.verticalSpacing > 0) params.verticalSpacing else 0
            horizontalSpacing = if (params.horizontalSpacing > 0) params.horizontalSpacing else 0
            selector = ColorDrawable(Color.TRANSPARENT)
        }
        // maxCount and isShowOnly are set before setNewData because setNewData reads both to cap
        // the list and decide on the add button.
        mAdapter = GridImageAdapter().apply {
            maxCount = params.maxImageCount
            isShowOnly = params.isShowOnly
            setOnItemClickListener(newOnItemClickListener())
            setOnItemChildClickListener(newOnItemChildClickListener())
            bindToGridView(mGridView)
            setNewData(mImagesCache)
        }
    }

    /**
     * The bounds check is against mImagesCache, so the add-button slot, whose position equals the
     * cache size, is ignored here.
     */
    private fun newOnItemChildClickListener(): BaseGridViewAdapter.OnItemChildClickListener {
        return BaseGridViewAdapter.OnItemChildClickListener { position, viewId ->
            if (position < 0 || position >= mImagesCache.size) {
                return@OnItemChildClickListener
            }
            val item = mImagesCache[position]
            isReplaceFailedItem = viewId == R.id.tvTips
            if (viewId == R.id.imgDel) {
                isReplaceFailedItem = false
                // Rebuilding the adapter list after the removal brings back the add button if the
                // grid was full.
                mImagesCache.removeAt(position)
                mAdapter!!.setNewData(mImagesCache)
                doChannel.invoke(item.url)
                onDelImageListener?.onDel(item.url)
            } else if (viewId == R.id.tvTips) {
                // Only failed items react. The position is remembered and the host is asked for
                // one image, which is expected to come back through addData.
                if (!item.isUploadFailed) return@OnItemChildClickListener
                replaceFailedPosition = position
                onAddImagesListener?.addImage(1)
            }
        }
    }

    /**
     * Tapping the add button asks for the remaining room, e.g. maxCount 9 with 4 images gives
     * addImage(5). Any other tap previews all cached URLs at that position, which lines up because
     * the button is always last.
     */
    private fun newOnItemClickListener(): BaseGridViewAdapter.OnItemClickListener {
        return BaseGridViewAdapter.OnItemClickListener { position ->
            isReplaceFailedItem = false
            if (mBaseActivity == null) return@OnItemClickListener
            val item = mAdapter!!.getItem(position)
            if (item?.isAddBtn == true) {//最后的增加按钮
                val max = mAdapter!!.maxCount - mImagesCache.size
                onAddImagesListener?.addImage(max)
            } else {
                val urls = arrayListOf<String>()
                mImagesCache.forEach {
                    urls.add(it.url)
                }
                startPreview.invoke(urls, position)
            }
        }
    }

    private fun print(msg: String) {
        Log.e("CommonGridViewLayout", msg)
    }

    /**
     * isShowOnly here is the adapter's own copy, set from the init params separately from the
     * outer field.
     */
    inner class GridImageAdapter : BaseGridViewAdapter<ImageEntity>(R.layout.item_grid_image, null) {
        var isShowOnly = true
        private val mPadding by lazy { DensityUtils.dp2px(mContext, 8f) }
        /**
         * Builds a new list so that the add-button entity never enters mImagesCache; with maxCount
         * 9, five images give five cells plus the button and nine images give no button.
         */
        override fun setNewData(newList: MutableList<ImageEntity>) {
            val list = mutableListOf<ImageEntity>()
            if (isShowOnly) {
                list.addAll(newList)
                super.setNewData(list)
                return
            }
            newList.forEachIndexed { index, item ->
                if (index < maxCount) list.add(item)
            }
            if (list.size < maxCount) {
                list.add(ImageEntity(isAddBtn = true))
            }
            super.setNewData(list)
        }

        /**
         * In display-only mode it only loads the image and hides delete; the editable branch also
         * manages tips, padding and progress.
         */
        override fun convert(helper: GridImageViewHolder, item: ImageEntity) {
            val imgShow = helper.getView<ImageView>(R.id.ivImg)
            if (isShowOnly) {
                imageLoad?.loadImage(imgShow, item.url, 0)
                helper.setGone(R.id.imgDel, false)
                return
            }
            imageLoad?.loadImage(imgShow, item.url, 0, if (item.isAddBtn) R.drawable.common_ic_upload_tips else R.drawable.shape_bg_gray)
            helper.setGone(R.id.imgDel, !item.isAddBtn)
            // The retry tips appear only for a local image whose upload failed; remote URLs are
            // never retried.
            helper.setGone(R.id.tvTips, !item.isAddBtn && !isURL(item.url) && item.isUploadFailed)
            helper.addOnClickListener(R.id.tvTips)
            helper.addOnClickListener(R.id.imgDel)
            helper.getView<FrameLayout>(R.id.flImgContainer).setPadding(0, mPadding, mPadding, 0)
            val ivImg = helper.getView<ProgressImageView>(R.id.ivImg)
            if (item.isUploadFailed) {
                ivImg.visibility = View.GONE
            } else {
                ivImg.visibility = View.VISIBLE
            }

            if (item.isAddBtn) {
                ivImg.setProgress(0)
                return
            }
            print("ProgressImageview*****  " + item.progress)
            // Remote URLs were never uploaded from here and are drawn as complete.
            if (isURL(item.url)) {
                ivImg.setProgress(100)
                return
            }
            if (item.progress == 100) {//上传成功，等待后台返回OSSPath,此时进度小于100，等待后台返回后在进度100
                if (item.uploadUrl.isNotEmpty()) {
                    ivImg.setProgress(item.progress)
                    helper.setText(R.id.tvTips, "").setGone(R.id.tvTips, false)
                } else {
                    ivImg.setProgress(90)
                }
            } else {
                ivImg.setProgress(item.progress)
            }
        }
    }

    ///////////外部函数/////////////////////////////////

    fun setOnAddImagesListener(l: OnAddImagesListener) {
        this.onAddImagesListener = l
    }

    fun setOnDelImageListener(l: OnDelImageListener) {
        this.onDelImageListener = l
    }

    /**
     * 设置数据
     */
    fun setNewData(list: MutableList<String>?) {
        // Clears the cache first, so passing null leaves an empty grid, still with the add button
        // when editable.
        mImagesCache.clear()
        addData(list)
    }

    /**
     * 获取OSSPath路径
     */
    fun getOSSPaths(): MutableList<String> {
        val list = mutableListOf<String>()
        // Display-only mode returns an empty list. Otherwise only entries with a server path are
        // returned, so images that are still uploading or that failed are left out and the list
        // can be shorter than the grid.
        if (!isEnableUpload()) return list
        mImagesCache.forEach {
            if (!it.uploadUrl.isNullOrEmpty()) {
                list.add(it.uploadUrl)
            }
        }
        return list
    }

    /**
     * 提供初始化参数信息包装类
     */
    class InitParams(
        val numColumns: Int = 3,
        val verticalSpacing: Int = 0,
        val horizontalSpacing: Int = 0,
        val maxImageCount: Int = 9,
        val isShowOnly: Boolean = true)

    /**
     * 增加图片
     */
    fun addData(list: MutableList<String>?) {
        /**
         * A retry replacement is handled before the capacity check, because it changes an existing
         * slot rather than adding one.
         */
        if (checkReplaceFailedItem(list)) return
        if (list != null && mAdapter != null) {
            // The whole batch is rejected if it does not fit: 7 cached plus 3 new exceeds 9, so
            // nothing is added and only a log line is written.
            if (list.size + mImagesCache.size > mAdapter!!.maxCount) {
                print("最多" + mAdapter!!.maxCount + "张图片")
                return
            }
        }
        list?.forEach {
            if (!TextUtils.isEmpty(it)) {
                // New entries start at progress 1, so the progress view shows a non-zero value
                // before the first callback arrives.
                mImagesCache.add(ImageEntity(url = it, progress = 1))
            }
        }
        mAdapter?.setNewData(mImagesCache)
        if (isEnableUpload()) {
            // Walks the whole cache and relies on doUpload's skip rule; failed items are left
            // alone until the user retries them through the tips view.
            mImagesCache.forEach {
                if (!it.isUploadFailed) doUpload(it)
            }
        }
    }

    private fun notifyAdapterDataSet() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 增加图片
     */
    fun addHttpData(list: List<Map<String, String?>>?, withClearCache: Boolean = false) {
        // Clearing happens before the capacity check, so with withClearCache only the new list is
        // counted against maxCount.
        if (withClearCache) {
            mImagesCache.clear()
        }
        if (list != null && mAdapter != null) {
            if (list.size + mImagesCache.size > mAdapter!!.maxCount) {
                print("最多" + mAdapter!!.maxCount + "张图片")
                return
            }
        }
        list?.forEach {
            if (!it.isNullOrEmpty()) {
                // Missing keys become empty strings; an entry that already has an uploadUrl counts
                // as uploaded and is not sent again.
                val url = it["url"] ?: ""
                val uploadUrl = it["uploadUrl"] ?: ""
                mImagesCache.add(ImageEntity(url = url, progress = 1, uploadUrl = uploadUrl))
            }
        }
        mAdapter?.setNewData(mImagesCache)
        if (isEnableUpload()) {
            mImagesCache.forEach {
                if (!it.isUploadFailed) doUpload(it)
            }
        }
    }

    /**
     * 清空数据
     */
    fun clear() {
        setNewData(null)
    }

    /**
     * 直接外部赋值调用
     */
    fun setImageLoad(imageLoad: ImageStrategy) {
        this.imageLoad = imageLoad
    }

    /**
     * 添加上传图片点击回调
     */
    interface OnAddImagesListener {
        /**
         * max is the number of images still allowed: maxCount minus the cached count, or 1 when
         * replacing a failed item.
         */
        fun addImage(max: Int)
    }

    /**
     * 删除图片回调
     */
    interface OnDelImageListener {
        fun onDel(url: String)
    }

    /**
     * 外部http请求上传方法
     */
    fun setDoHttp(doHttp: (url: String, uploadToken: String, callback: UploadImageCallback) -> Unit = { _, _, _ -> }) {
        this.doHttp = doHttp
    }

    /**
     * 标记删除图片操作
     */
    fun setChannel(doChannel: (url: String) -> Unit = {}) {
        this.doChannel = doChannel
    }

    /**
     * 预览图片
     */
    fun setGoPreview(startPreview: (list: ArrayList<String>, index: Int) -> Unit = { _, _ -> }) {
        this.startPreview = startPreview
    }

    /**
     * Declared inner, so each entity holds a reference to its layout. url is the local path or
     * remote URL, uploadToken marks an upload that has started, uploadUrl is the server path, and
     * isAddBtn marks the adapter-only button cell.
     */
    inner class ImageEntity(var url: String = "",
        var uploadToken: String = "",
        var progress: Int = 0,
        var uploadUrl: String = "",
        var isAddBtn: Boolean = false,
        var isUploadFailed: Boolean = false)
}
