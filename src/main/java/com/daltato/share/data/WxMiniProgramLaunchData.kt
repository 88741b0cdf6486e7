/*
 * Kept media item holding a mini-program id and an optional path; it reports type 4.
 */
package com.daltato.share.data

import androidx.annotation.Keep
import app.media.model.MediaItem

@Keep
data class WxMiniProgramLaunchData(val wxMiniId:String,val path:String?) : MediaItem {
    override fun getType(): Int = 4

}
