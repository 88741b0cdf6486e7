/*
 * Binds the urlGifOne attribute so that Glide loads the URL into a GifOneViewTarget. When the
 * result is an animated GIF, playback is limited to a single loop; any other drawable is shown as
 * it is.
 */
package com.daltato.widget.image.bindingadapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.daltato.widget.image.GifOneViewTarget

/**
 * 只展示一遍的
 *
 * @param image
 * @param url
 */
@BindingAdapter(value = ["urlGifOne"])
fun setImageGifOne(
    image: ImageView,
    url: String?
) {
    // A null or blank URL returns before any request starts, so the view keeps whatever image it
    // already shows.
    if (url.isNullOrBlank()) {
        return
    }
    Glide.with(image.context).load(url)
        .listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Static images arrive as other Drawable types and pass through unchanged; only a
                // GifDrawable gets the loop count of 1.
                if (resource is GifDrawable) {
                    resource.setLoopCount(1)
                }
                // Returning false lets Glide go on and deliver the resource to the target;
                // returning true would stop that delivery.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean

            ): Boolean {
                // Returning false here likewise leaves the failure to Glide's normal handling by
                // the target.
                return false
            }

        }).into(GifOneViewTarget(image))
}
