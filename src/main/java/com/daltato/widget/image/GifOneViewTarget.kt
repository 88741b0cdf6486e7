/*
 * A Glide target for an ImageView that sets an animated GIF to play one loop before showing it;
 * other drawables pass through unchanged.
 */
package com.daltato.widget.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/** Shows an image; a GIF plays once. */
class GifOneViewTarget(view: ImageView) : DrawableImageViewTarget(view) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        (resource as? GifDrawable)?.setLoopCount(1)
        // The loop count is set before the base class shows and starts the drawable.
        super.onResourceReady(resource, transition)
    }
}
