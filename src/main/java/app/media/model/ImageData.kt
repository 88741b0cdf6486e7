/*
 * Wraps an optional bitmap as a media item with type code 1.
 */
package app.media.model

import android.graphics.Bitmap

class ImageData : MediaItem{
    var bitmap : Bitmap? = null
    override fun getType(): Int = 1
}
