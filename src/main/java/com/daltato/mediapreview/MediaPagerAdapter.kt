package com.daltato.mediapreview

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.mediapreview.MediaType

class MediaPagerAdapter(private val mediaDisplayFragment: MediaDisplayFragment) :
    FragmentStateAdapter(mediaDisplayFragment) {

    private var mediaList: List<YPMedia>? = null

    override fun getItemCount(): Int = mediaList?.size ?: 0

    override fun createFragment(position: Int): Fragment {
        // With no list set the type is null, which falls through to the image branch.
        val mediaType = mediaList?.get(position)?.mediaType
        return if (mediaType == MediaType.VIDEO) {
            // Video pages share the parent fragment's config object, so its callbacks reach every
            // video page.
            VideoPreviewFragment.newInstance(mediaList?.get(position)).apply {
                setPreviewConfig(mediaDisplayFragment.config)
            }
        } else {
            ImagePreviewFragment.newInstance(mediaList?.get(position)?.path)
        }
    }

    /**
     * The position and the hash of the media item make the stable id, so two equal items at
     * different positions get different ids.
     */
    override fun getItemId(position: Int): Long {
        return mediaList?.get(position)?.hashCode()?.let { (position.toLong() shl 32) or (it.toLong() and 0xffffffffL) } ?: 0
    }

    override fun containsItem(itemId: Long): Boolean {
        // An id is present only when some current position maps to it, which lets
        // FragmentStateAdapter drop pages for removed items.
        return mediaList?.indices?.any { getItemId(it) == itemId } == true
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(mediaList: List<YPMedia>?) {
        this.mediaList = mediaList
        // The whole list is replaced, so every page is invalidated at once.
        notifyDataSetChanged()
    }
}
