/*
 * Default image loader that loads a remote http(s) address or a local file with Glide,
 * center-cropped with rounded corners. Exceptions are caught so that a bad path does not reach the
 * caller.
 */
package com.daltato.widget.view.grid

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import display.DensityUtils
import java.io.File
import java.util.regex.Pattern

class NineLoadImage : ImageStrategy {
    //urlPattern为http或https协议
    private fun isUrl(s: String): Boolean {
        val urlPattern =
            "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\\\\\\\/])+\$"
        return Pattern.matches(urlPattern, s)
    }

    private fun load(it: ImageView, imagePath: String?, round: Int) {
        // Null or blank paths load nothing, so the view keeps what it already shows.
        if (imagePath.isNullOrBlank()) {
            return
        }
        if (isUrl(imagePath)) {
            // The corner radius is the round value converted from dp to px, applied after the
            // center crop.
            Glide.with(it.context).load(imagePath).apply(
                RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(it.context, round.toFloat())))
            ).into(it)
        } else {
            Glide.with(it.context).load(File(imagePath)).apply(
                RequestOptions().transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(it.context, round.toFloat())))
            ).into(it)
        }
    }

    override fun loadImage(imageView: ImageView, url: String?, roundDp: Int) {
        // Exceptions are printed and not rethrown.
        try {
            load(imageView, url, roundDp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadImage(imageView: ImageView, url: String?, roundDp: Int, defResource: Int) {
        try {
            load(imageView, url, roundDp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
