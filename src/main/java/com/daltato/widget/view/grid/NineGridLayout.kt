/*
 * Shows media entries as a fixed-column grid backed by an inflated RecyclerView and its adapter,
 * optionally keeping a trailing Add entry. Incoming strings or entities are split into remote URLs
 * and local paths. Remote URLs are shown as they are. Local paths are marked in progress and
 * announced to the host as UploadFile events through the single event listener. The host uploads
 * them and reports each status back through uploadCallback, which hands it to the adapter. Cell
 * size is computed in a posted block once the view has a width, and is computed again with a full
 * refresh if the view becomes visible before that.
 */
package com.daltato.widget.view.grid

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.daltato.widget.view.R
import utils.DensityUtils
import utils.ScreenUtils

/**
 *描述: 九宫格控件
 *功能:
 *   1、几列展示
 *   2、支持图片、视频、文件、Word、Pdf等
 *   3、内部添加图标（+），是否传入动态添加
 *   4、图片加载外界可实现，自己不写会默认是用Glide加载
 *   5、图片点击事件外面可以实现
 *   6、添加点击事件
 *   7、自动上传功能。
 *                             数据来源    是否使用本地地址上传          那是否需要上传回调见《上传监听》
 *    1、初始化数据（addData） String         是（官方上传文件，传本地地址）             否
 *    2、初始化数据（addDataEntity） Entity                 （自己调用上传传的是上传后的地址）     否
 *    3、初始化数据（addDataEntity） Entity                 （自己调用上传传的是本地地址）        是
 *    4、初始化数据（addSingleEntity） Entity                 （自己调用上传传的是本地地址）        是
 *    5、穿入的数据非空，不为http或者url才会去调用监视
 *   8、上传监听。上传监听回调由外部实现。是否开始上传由外部调用上传方法。
 *
 */

class NineGridLayout : LinearLayout {
    /**
     * Found inside the inflated layout; it is only assigned in initView.
     */
    private var mRecyclerView: RecyclerView? = null
    /**
     * Cell width in px, taken from ngWidth; 0 means it is derived from the view width in
     * initImageWh.
     */
    private var imageW = 0
    /**
     * View width seen by the last posted sizing run; 0 means no width yet, which makes
     * onVisibilityChanged redo the sizing.
     */
    private var recyW: Int = 0
    /**
     * Maximum number of items, from ngMaxNum or setMaxNum, used to tell AddClick how many can
     * still be picked.
     */
    private var defaultColumns: Int = 9
    private var imageH: Int = 0
    private var isAddIcon: Boolean = true
    /**
     * -1 makes the list MATCH_PARENT wide; any other value makes it WRAP_CONTENT.
     */
    private var rvType: Int = -1
    /**
     * Read once in initView for the layout manager, and used as the divisor for cell width.
     */
    var spanCount = 3//列数
    /**
     * When true, local paths get an OnProgress status and an UploadFile event.
     */
    private var isUpload: Boolean = true
    /**
     * Stays null until the host sets one or the first image bind creates a NineLoadImage.
     */
    private var imageload: ImageStrategy? = null
    private val adapter : NineGridAdapter by lazy {
        NineGridAdapter()
    }
    /**
     * Starts as a no-op, so events raised before setGridEventListener are lost, including
     * UploadFile from an early addData call.
     */
    private var nineGridEventListener: (NineEventType) -> Unit = {}

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let { initView(it) }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        attrs?.let { initView(it) }
    }

    /**
     * 设置item分隔线，已有分隔线时先移除第一个
     */
    fun addSpaceItemDecoration(decor: RecyclerView.ItemDecoration) {
        // The elvis binds before the comparison, so a missing RecyclerView counts as zero
        // decorations; only index 0 is removed, which keeps one decoration as long as decorations
        // are only added here.
        if (mRecyclerView?.itemDecorationCount ?: 0 > 0) {
            mRecyclerView?.removeItemDecorationAt(0)
        }
        mRecyclerView?.addItemDecoration(decor)
    }

    /*------------------属性--------------------*/
    /**
     * 计算图片宽高
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initImageWh(isNotifyChanged: Boolean = false) {
        // Screen-based fallback: 1080 px over 3 columns gives 360. It is replaced by the real
        // width once the view is laid out.
        var ivW: Int = ScreenUtils.screenWidth(context) / spanCount
        Log.e("screenWidth", ivW.toString())
        // Posting defers the width read until after layout, when the width is usually known.
        post {
            recyW = width
            // The first run gives up while the width is still 0 and leaves sizing to
            // onVisibilityChanged; the forced run continues with the screen-based width instead.
            if (recyW == 0 && !isNotifyChanged) {
                return@post
            }
            when {
                recyW != 0 -> {
                    ivW = recyW / spanCount
                }
            }
            // A width from ngWidth is kept; only an unset width is seeded from the column width.
            if (imageW == 0) {
                imageW = ivW//宽度
            }
            // With the Add icon on, a width within 12dp of the column width is shrunk to leave a
            // gap, and the height is made square. Example: width 1080 with 3 columns gives 360; if
            // 12dp is 36 px, imageW goes from 0 to 360 and then to 324, and imageH becomes 324.
            if (imageW >= ivW - DensityUtils.dpToPx(
                    context, 12f
                ) && isAddIcon
            ) {
                imageW = ivW - DensityUtils.dpToPx(context, 12f)
                imageH = imageW
            }
            //外面没有传过来高度，自己做默认和宽度一样
            if (imageH == 0) {
                imageH = imageW
            }
            Log.e("screenWidth", imageW.toString())
            adapter.setIvWidth(imageW)
            adapter.setIvHeight(imageH)
            // Only the visibility path rebinds the items already shown with the new size.
            if (isNotifyChanged) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /*------------------初始化属性和设置、添加--------------------*/
    @SuppressLint("Recycle", "InflateParams")
    private fun initView(attrs: AttributeSet?) {
        // attrs is null when the one-argument constructor is used, and then every read below
        // returns its default.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout)
        // The default of 0 dp means no fixed size, so initImageWh fills it in.
        imageH = typedArray.getDimension(
            R.styleable.NineGridLayout_ngHeight,
            DensityUtils.dpToPx(context, 0f).toFloat()
        ).toInt()
        imageW = typedArray.getDimension(
            R.styleable.NineGridLayout_ngWidth,
            DensityUtils.dpToPx(context, 0f).toFloat()
        ).toInt()
        rvType = typedArray.getInt(R.styleable.NineGridLayout_ngType, rvType)
        defaultColumns = typedArray.getInt(R.styleable.NineGridLayout_ngMaxNum, defaultColumns)
        isAddIcon = typedArray.getBoolean(R.styleable.NineGridLayout_ngAdd, true)
        spanCount = typedArray.getInt(R.styleable.NineGridLayout_ngSpanCount, 3)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_nine_grid, null)
        mRecyclerView = view.findViewById(R.id.recycle)
        Log.e("rvType", rvType.toString())
        // These are the params the RecyclerView has from its place in the inflated layout; only
        // the width depends on rvType.
        val layoutParams = mRecyclerView?.layoutParams
        layoutParams?.width =
            if (rvType == -1) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        layoutParams?.height = LayoutParams.WRAP_CONTENT
        mRecyclerView?.layoutParams = layoutParams
        // Any previous children are cleared, so the layout holds just the inflated view.
        removeAllViews()
        addView(view)
        mRecyclerView?.layoutManager = WrapContentLinearLayoutManager(context, spanCount)
        // Once the adapter is attached, change animations are turned off so that an item rebinding
        // for a status change is not cross-faded, and the same animator is then handed to the
        // adapter.
        mRecyclerView?.adapter = adapter
        (mRecyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter.setItemAnimator(mRecyclerView?.itemAnimator)
        // Every bind goes through this loader with an 8 dp corner radius, and the item is passed
        // as its toString().
        adapter.setImageLoad { any, imageView ->
            if (imageload == null) {
                imageload = NineLoadImage()
                Log.e("NineGridLayout", "使用默认加载策略NineLoadImage")
            }
            imageload?.loadImage(imageView, any.toString(), 8)
        }
        // Routes a click by the id of the view clicked inside the item.
        adapter.setItemClick { item, itemPosition, view ->
            when (view.id) {
                R.id.ivAgainImage, R.id.llVideoAgain -> {
                    nineGridEventListener(NineEventType.ItemReUploadClick(item, itemPosition))
                }
                R.id.ivDelete -> {
                    // Delete raises ItemDelClick first and then CancelUpload for the same item and
                    // position.
                    nineGridEventListener(NineEventType.ItemDelClick(item, itemPosition))
                    nineGridEventListener(NineEventType.CancelUpload(item, itemPosition))
                }
                else -> {
                    if (item.type is NineGridType.Add) {
                        // The remaining slots are counted on the assumption that the Add entry is
                        // in the data: with a maximum of 9 and 4 entries (3 items plus Add), 9 - 4
                        // + 1 = 6.
                        nineGridEventListener(NineEventType.AddClick(defaultColumns - adapter.getData().size + 1))
                    } else {
                        // Items still uploading or failed ignore plain clicks; only items with no
                        // status or with OnSuccess report ItemRootClick.
                        if (item.uploadStats == null || item.uploadStats is UploadStatus.OnSuccess) {
                            nineGridEventListener(NineEventType.ItemRootClick(item, itemPosition))
                        }
                    }
                }
            }
        }
        // The adapter gets the add flag and the maximum before isAdd appends the Add entry.
        adapter.setAdd(isAddIcon)
        adapter.setDefaultColumns(defaultColumns)
        initImageWh()
        isAdd()
    }

    /**
     * Appends an Add entry only when none exists, so repeated calls never add a second one.
     */
    private fun isAdd() {
        if (isAddIcon) {
            if (!isHaveAdd()) {
                //给data设置添加空图标
                adapter.addData(NineGridEntity(type = NineGridType.Add))
            }
        }
    }

    private fun isHaveAdd(): Boolean {
        adapter.getData().forEach {
            if (it.type is NineGridType.Add) {
                return true
            }
        }
        return false
    }

    /*------------------给外部调用的方法--------------------*/
    /**
     * 设置最大数量
     * @param columns Int
     */
    fun setMaxNum(columns: Int) {
        // Only the value used for AddClick and the adapter's copy change; items already present
        // are left as they are.
        this.defaultColumns = columns
        adapter.setDefaultColumns(columns)
    }

    /**
     * 设置图片加载框架。外部需要实现ImageStrategy接口。
     * @param imageLoad ImageStrategy
     */
    fun setImageLoad(imageLoad: ImageStrategy) {
        // Replaces any loader, including a default already created on an earlier bind.
        this.imageload = imageLoad
    }

    /**
     * 监视上传动态 回调
     * @param nineGridEventListener 必须在主线程中调用，如果是子线程使用runOnUiThread
     */
    fun setGridEventListener(nineGridEventListener: (NineEventType) -> Unit) {
        // Set this before adding data, because UploadFile events are raised while the data is
        // converted.
        this.nineGridEventListener = nineGridEventListener
    }

    /**************************************************添加数据***********************************************/
    /**
     * 直接调用上传文件。
     * @param list ArrayList<String>
     */
    fun addData(list: ArrayList<String>?) {
        // Null or empty input is logged and ignored, and the grid keeps its current items.
        if (list.isNullOrEmpty()) {
            Log.e("NineGridLayout", "String数据为空")
            return
        }
        // UploadFile events fire during conversion, before setData receives the list.
        adapter.setData(setUploadFile(list))
    }

    /**
     * 加载一张图片
     * @param item NineGridEntity
     */
    fun addSingleEntity(item: NineGridEntity) {
        // Wraps the entity in a one-element list, so it passes through the same upload check.
        addDataEntity(arrayListOf(item))
    }

    /**
     * 直接调用上传文件。
     * @param list ArrayList<NineGridEntity>
     */
    @MainThread
    fun addDataEntity(list: ArrayList<NineGridEntity>?) {
        if (list.isNullOrEmpty()) {
            Log.e("NineGridLayout", "实体数据为空")
            return
        }
        // Entities keep their own uploadStats; only the UploadFile event is raised here, and only
        // for entities that settingUploadFile accepts.
        list.forEach {
            settingUploadFile(it)
        }
        adapter.setData(list)
    }

    /**
     * 全部数据，不包含添加按钮
     * @return List<NineGridEntity>
     */
    fun getAllData(): MutableList<NineGridEntity> {
        // Returns a new list, so changing it does not change the grid.
        val data = adapter.getData()
        val mutableList = mutableListOf<NineGridEntity>()
        data.forEach {
            // Add is an object, so this comparison matches exactly the Add entries.
            if (it.type != NineGridType.Add) {
                mutableList.add(it)
            }
        }
        return mutableList
    }

    fun getImageUrl(): ArrayList<String> {
        val mutableList = ArrayList<String>()
        adapter.getData().forEach {
            val url = it.httpUrl
            // Only images that already have a remote address are listed; local-only images are
            // skipped.
            if (!url.isNullOrEmpty() && it.type is NineGridType.Image) {
                mutableList.add(it.httpUrl.toString())
            }
        }
        return mutableList
    }

    fun getVideoUrl(): ArrayList<String> {
        val mutableList = ArrayList<String>()
        adapter.getData().forEach {
            if (it.type is NineGridType.Video) {
                val url = it.httpUrl
                // Every video is listed, using its local path while no remote address is set.
                mutableList.add(if (url.isNullOrEmpty()) it.localFileUrl.toString() else it.httpUrl.toString())
            }
        }
        return mutableList
    }

    /*------------------覆盖数据--------------------*/
    /**
     * 直接调用上传文件。
     * @param list NotNull<ArrayList<String>>
     */
    fun setNewData(@NonNull list: ArrayList<String>) {
        // Clears the list the adapter returns, puts the Add entry back, and then passes the
        // converted items to setData.
        adapter.getData().clear()
        isAdd()
        adapter.setData(setUploadFile(list))
    }

    /**
     * 直接调用上传文件。
     * @param list NotNull<ArrayList<NineGridEntity>>
     */
    @MainThread
    fun setNewDataEntity(@NonNull list: ArrayList<NineGridEntity>) {
        // Upload events fire after the clear but before setData receives the list.
        adapter.getData().clear()
        list.forEach {
            settingUploadFile(it)
        }
        isAdd()
        adapter.setData(list)
    }

    /**
     * Hand this to the uploader; each reported status goes to the adapter and is then logged.
     */
    val uploadCallback = object : UploadCallback {
        override fun upload(status: UploadStatus) {
            setCallUploadBlack(status)
        }
    }

    private fun setCallUploadBlack(it: UploadStatus) {
        // The adapter is updated before anything is logged, whatever status arrives.
        adapter.setUploadStatus(it)
        when (it) {
            is UploadStatus.OnCancel -> {
                Log.e("NineGridLayout_OnCancel", it.uploadToken)
            }
            is UploadStatus.OnFailure -> {
                Log.e("NineGridLayout_Failure", it.uploadToken)
            }
            is UploadStatus.OnProgress -> {
                Log.e("NineGridLayout_Progress", it.uploadToken + "," + it.process)
            }
            is UploadStatus.OnSuccess -> {
                Log.e(
                    "NineGridLayout_Su",
                    it.uploadToken
                )
            }
            else -> {
            }
        }
    }

    /*------------------本地上传文件--------------------*/
    /**
     * 本地文件转换NineGridEntity，直接添加到Adapter提供自动上传功能。
     * @param list ArrayList<String>
     * @return ArrayList<NineGridEntity>
     */
    @MainThread
    private fun setUploadFile(list: ArrayList<String>): ArrayList<NineGridEntity> {
        val dataList = ArrayList<NineGridEntity>()
        list.forEach {
            // A URL is shown directly: it becomes httpUrl with an empty local path, gets no status
            // and raises no event.
            val localFileUrl: String? = if (NineGridUtils.isURL(it)) "" else it
            val httpUrl: String? = if (NineGridUtils.isURL(it)) it else ""
            // The token is the path followed by the current milliseconds, so the same path
            // converted twice in one millisecond gets the same token.
            val uploadToken = it + System.currentTimeMillis()
            // While uploading is on, local paths start at OnProgress with progress 1, so clicks on
            // them are ignored until success.
            val uploadStats = if (NineGridUtils.isURL(it) || !isUpload)
                null else UploadStatus.OnProgress(uploadToken, 1)
            val entity = NineGridEntity(
                uploadToken = uploadToken,
                httpUrl = httpUrl,
                localFileUrl = localFileUrl,
                uploadStats = uploadStats
            )
            dataList.add(entity)
            // Raised for each item inside the loop, before the list reaches the adapter.
            if (isUpload && !NineGridUtils.isURL(it)) {
                nineGridEventListener(NineEventType.UploadFile(entity))
            }
        }
        return dataList
    }

    private fun settingUploadFile(entity: NineGridEntity) {
        // A local path that is not a URL starts an upload only if it is non-empty and the entity
        // has a non-blank token.
        if (isUpload && !NineGridUtils.isURL(entity.localFileUrl)) {
            if (entity.localFileUrl.isNullOrEmpty() || entity.uploadToken.isNullOrBlank()) {/*没token也不该调用了*/
                return
            }
            nineGridEventListener(NineEventType.UploadFile(entity))
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Log.e("onVisibilityChanged", visibility.toString())
        when (visibility) {
            VISIBLE -> {
                // A grid first laid out while hidden never captured a width, so showing it runs
                // the sizing again with a full refresh.
                if (recyW == 0) {
                    initImageWh(true)
                }
            }
        }
    }
}
