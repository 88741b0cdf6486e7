/*
 * Full-screen activity that previews a media list. start packs the position, the list and a title
 * mode into the intent, and onCreate styles the status bar before calling setupPreview.
 * setupPreview copies the shared MediaPreviewConfig settings into a MediaPreviewBuilder and puts
 * the resulting fragment in the container. It also wires the back button and keeps the title in
 * step with the selected page. The shared config is reset only when the activity really ends, not
 * when it is recreated for a configuration change.
 */
package com.daltato.mediapreview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.daltato.widget.view.extend.onClick
import app.mediapreview.MediaPreviewBuilder
import app.mediapreview.MediaPreviewConfig
import com.daltato.family.R
import statusbar.StatusBarUtil

class SimpleMediaPreviewActivity : AppCompatActivity() {

    private val position: Int by lazy {
        intent.getIntExtra(POSITION, 0)
    }
    /**
     * Null when start received a null list, because the extra is then never added.
     */
    private val dataList: ArrayList<YPMedia>? by lazy {
        intent.getParcelableArrayListExtra(DATA_LIST)
    }
    private val useIndex: Boolean by lazy {
        intent.getBooleanExtra(SHOW_TITLE_USE_INDEX, false)
    }

    private lateinit var titleView: TextView

    @SuppressLint("SetTextI18n")
    private fun setupPreview() {
        val builder = MediaPreviewBuilder.newBuilder()
        val config = MediaPreviewConfig
        val fragment = builder
            .allowDownload(config.isAllowDownload)
            .autoPlay(config.isAutoPlay)
            .startIndex(config.startIndex)
            .previewCallback(config.previewCallback)
            .displayListener(config.displayListener)
            .backgroundColor(config.backgroundColor)
            .logger(config.logger)
            .createFragment(position, dataList)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .commit()
        // 设置关闭按钮
        onClick(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
        titleView = findViewById<TextView>(R.id.tv_title).apply {
            // The title view stays hidden unless the config asks for an indicator, but updateTitle
            // still fills it.
            visibility = if(config.isShowIndicator) View.VISIBLE else View.GONE
        }
        // 初始设置标题
        if (!dataList.isNullOrEmpty()) {
            // Titles count from 1: position 0 in a list of 5 shows either the item's file name or
            // 1/5.
            updateTitle(position + 1, dataList?.getOrNull(position)?.fileName)
        }
        // 监听页面切换
        fragment.pageSelectedListener = { position, media ->
            updateTitle(position + 1, media.fileName)
            config.itemListener?.invoke(position, media)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitle(position: Int, title: String?) {
        // A file name is used unless useIndex is set; a missing or empty name falls back to the
        // index form, e.g. the third of 4 items gives 3/4.
        if (!title.isNullOrEmpty() && !useIndex) {
            titleView.text = title
        } else {
            // With a null list the total shows as 0.
            titleView.text = "$position/${dataList?.size ?: 0}"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.preview_status_bar))
        //默认黑色背景，所以此处需要设置浅色字体
        StatusBarUtil.setLightStatusBar(this, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_media_preview)
        setupPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理配置; a screen recreated for a configuration change still needs it
        if (!isChangingConfigurations) MediaPreviewConfig.reset()

    }

    companion object {
        const val POSITION = "SimpleMediaPreviewActivity_Position"
        const val DATA_LIST = "SimpleMediaPreviewActivity_Data_List"
        const val SHOW_TITLE_USE_INDEX = "SimpleMediaPreviewActivity_Use_Index"


       fun start(
            context: Context,
            position: Int,
            dataList: List<YPMedia>?,
            showTitleUseIndex: Boolean
        ) {
            context.startActivity(Intent(context, SimpleMediaPreviewActivity::class.java).apply {
                putExtra(POSITION, position)
                // A null list adds no extra, so the activity reads dataList as null and sets no
                // initial title.
                dataList?.let {
                    putExtra(
                        DATA_LIST,
                        ArrayList(dataList)
                    )
                }
                putExtra(SHOW_TITLE_USE_INDEX, showTitleUseIndex)
            })
        }
    }

}
