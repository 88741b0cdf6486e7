/*
 * Kept media item describing a WeChat mini-program share. programType takes one of the TYPE_
 * constants, but getType returns TYPE_PREVIEW whatever programType holds.
 */
package com.daltato.share.data

import androidx.annotation.Keep
import app.media.model.MediaItem

@Keep
class WxMiniProgramData(
    val title: String,
    val desc: String,
    val imagePath: String,
    /**
     * release/test/preview
     */
    val programType: Int,
    val originId: String,
    val path: String,
    val webpageUrl: String
) : MediaItem {

    override fun getType(): Int = TYPE_PREVIEW

    companion object {
        const val TYPE_RELEASE = 0
        const val TYPE_TEST = 1
        const val TYPE_PREVIEW = 2
    }
}
