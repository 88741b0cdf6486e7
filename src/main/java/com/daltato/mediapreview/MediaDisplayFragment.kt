/*
 * Hosts a ViewPager2 that pages through media items, with each page built by MediaPagerAdapter.
 * The list and start position arrive in arguments from newInstance and are read once into lazy
 * fields. initViews then clears the arguments, and onSaveInstanceState refills them. Page
 * selections pass through pageChangeCallback to pageSelectedListener with the matching item.
 * config supplies the background color and has its callbacks cleared in onDestroy.
 */
package com.daltato.mediapreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.mediapreview.MediaPreviewOptions
import com.daltato.family.R

class MediaDisplayFragment : Fragment() {

    private var viewPager: ViewPager2? = null
    /**
     * Receives the selected index and its item; it is not called for an index with no item.
     */
    var pageSelectedListener: ((position: Int, media: YPMedia) -> Unit)? = null

    /**
     * 预览配置
     */
    var config: MediaPreviewOptions = MediaPreviewOptions()

    /**
     * Lazy, so the adapter is created with this fragment as owner on first use in initViews.
     */
    private val viewPagerAdapter: MediaPagerAdapter by lazy {
        MediaPagerAdapter(this)
    }
    private val mediaList: List<YPMedia> by lazy {
        arguments?.getParcelableArrayList(MEDIA_LIST_KEY) ?: arrayListOf<YPMedia>()
    }
    /**
     * Missing arguments give 0, and getInt also returns 0 for an absent key, so the pager opens on
     * the first page.
     */
    private val position: Int by lazy {
        arguments?.getInt(MEDIA_POSITION_KEY) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //在Fragment的重写方法中，layoutInflater被直接使用，这意味着布局加载器是从上下文中自动获取的
        return layoutInflater.inflate(R.layout.fragment_media_display, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callbacks held by config once this fragment is gone.
        config.clearCallbacks()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // initViews cleared the arguments; a restored fragment reads the list and page from them.
        arguments?.putParcelableArrayList(MEDIA_LIST_KEY, ArrayList(mediaList))
        // Saves the page shown now, or the start position if the pager was never set up.
        arguments?.putInt(MEDIA_POSITION_KEY, viewPager?.currentItem ?: position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // getOrNull skips positions outside the list, so a selection with no matching item
            // triggers no listener call.
            mediaList.getOrNull(position)?.let {
                pageSelectedListener?.invoke(position, it)
            }
        }
    }

    private fun initViews(view: View) {
        viewPager = view.findViewById(R.id.view_pager)
        viewPagerAdapter.setData(mediaList)
        viewPager?.adapter = viewPagerAdapter
        // 注册页面变化回调
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)
        //背景颜色
        view.setBackgroundColor(config.getBackgroundColor())
        // 设置初始位置
        if (mediaList.isNotEmpty()) {
            // Passing false jumps straight to the page without animating through earlier ones,
            // e.g. position 3 in a list of 5 opens on the fourth item.
            viewPager?.setCurrentItem(position, false)
        }
        // The lazy values already hold the list and position, so clearing arguments removes the
        // stored copy without losing them; onSaveInstanceState puts them back.
        arguments?.clear()
    }

    companion object {

        private const val MEDIA_LIST_KEY = "mediaDisplayFragment_list"
        private const val MEDIA_POSITION_KEY = "mediaDisplayFragment_position"

        /**
         * 创建实例
         * @param position 位置
         * @param mediaList 媒体列表
         */
        fun newInstance(
            position: Int,
            mediaList: ArrayList<YPMedia>
        ): MediaDisplayFragment {
            // The list and position travel in arguments so that a recreated fragment can read them
            // again.
            return MediaDisplayFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(MEDIA_LIST_KEY, mediaList)
                    putInt(MEDIA_POSITION_KEY, position)
                }
            }
        }
    }
}
