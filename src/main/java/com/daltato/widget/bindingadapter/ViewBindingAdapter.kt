/*
 * Data-binding adapters that let layout XML set a view's size, margins, padding, visibility, slide
 * animations, click callback, a generated shape background and a GIF that plays once. Generated
 * binding code calls each top-level function on its own when its attributes change, and the
 * functions share no state. Float dimensions are treated as dp and turned into pixels, either by
 * the private toPx helper (system display density) or by DensityUtils.dpToPx. Adapters with
 * requireAll = false receive null for unset nullable attributes, and the type's default for unset
 * primitive ones.
 */
package com.daltato.widget.bindingadapter

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.daltato.widget.view.extend.onClick
import com.daltato.widget.view.extend.visible
import com.daltato.widget.image.GifOneViewTarget
import com.daltato.widget.view.shadow.DrawableCreator
import display.DensityUtils

/**
 * 对应height
 */
@BindingAdapter(value = ["adjustHeight"])
fun adjustHeight(view: View, height: Int) {
    // The view must already have layout params. The height is used as raw pixels with no dp
    // conversion. Assigning the params back is what makes the view request a new layout; changing
    // the field alone would not.
    val params = view.layoutParams
    params.height = height
    view.layoutParams = params
}

/**
 * 对应width
 */
@BindingAdapter(value = ["adjustWidth"])
fun adjustWidth(view: View, width: Int) {
    val params = view.layoutParams
    params.width = width
    view.layoutParams = params
}

@BindingAdapter("animateTranslationX")
fun animateTranslationX(view: View, translation: Float?) {
    // A null translation leaves the view where it is. The view property animator starts by itself
    // on the next frame.
    translation?.run { view.animate().translationX(translation) }
}

@BindingAdapter("animateTranslationY")
fun animateTranslationY(view: View, translation: Float) {
    // Unlike the X variant, this takes a non-null Float, so there is no null guard.
    view.animate().translationY(translation)
}

@BindingAdapter("backgroundResource")
fun View.backgroundResource(@DrawableRes resId: Int) {
    setBackgroundResource(resId)
}


/**
 * 点击接口回调
 */
@BindingAdapter(value = ["doClick"])
fun doClick(view: View, myClickCallBack: ClickCallBack) {
    // The shared onClick extension gets the view and a lambda that forwards to the callback.
    onClick(view) { myClickCallBack.onClick() }
}

/**
 * visible为true时显示view和doViewOne并隐藏doViewTwo，否则相反
 */
@BindingAdapter(value = ["visible", "doViewOne", "doViewTwo"], requireAll = false)
fun doViewVisible(view: View, visible: Boolean?, doViewOne: View?, doViewTwo: View?) {
    // A null value counts as false, so the view and doViewOne become GONE and doViewTwo becomes
    // VISIBLE.
    if (visible == true) {
        view.visibility = View.VISIBLE
        doViewOne?.visibility = View.VISIBLE
        doViewTwo?.visibility = View.GONE
    } else {
        view.visibility = View.GONE
        doViewOne?.visibility = View.GONE
        doViewTwo?.visibility = View.VISIBLE
    }
}

/**
 * 从下往上动画执行 出现动画
 */
@BindingAdapter(value = ["duration", "vBg"], requireAll = false)
fun View.fromBottm2TopAnimation(duration: Long?, vBg: View?) {
    // Posting to the next animation frame lets height be read after layout. Starting at
    // translationY = height puts the view one full height below its place, and it then slides up
    // to 0. withStartAction calls the imported visible helper on this view as the slide begins.
    // Both the slide and the vBg fade from alpha 0 to 1 use the given duration, or 300 ms when it
    // is null.
    postOnAnimation {
        translationY = height.toFloat()
        vBg?.alpha = 0f
        animate().translationY(0f)
            .withStartAction { visible(this) }
            .setDuration(duration ?: 300L)
            .start()
        vBg?.animate()?.alpha(1f)?.setDuration(duration ?: 300L)?.start()
    }
}

/**
 * 为true时显示，否则设为INVISIBLE
 */
@BindingAdapter(value = ["invisible"], requireAll = false)
fun View.invisible(invisible: Boolean?) {
    // A null value counts as false and gives INVISIBLE.
    when (invisible == true) {
        true -> visibility = View.VISIBLE
        else -> visibility = View.INVISIBLE
    }
}


/**
 * 为true时显示，否则设为GONE
 */
@BindingAdapter(value = ["visible"], requireAll = false)
fun visible(view: View, visible: Boolean?) {
    // A null value counts as false and gives GONE.
    when (visible == true) {
        true -> view.visibility = View.VISIBLE
        else -> view.visibility = View.GONE
    }
}

@BindingAdapter("backgroundDrawable")
fun setBackgroundDrawable(view: View, imageResId: Int) {
    // -1 acts as a sentinel meaning a transparent color. Any other value is passed on as a
    // drawable resource id.
    if (imageResId == -1) {
        view.setBackgroundColor(Color.TRANSPARENT)
    } else {
        view.setBackgroundResource(imageResId)
    }
}


@BindingAdapter(
    value = ["solidColor", "padding", "strokeWidth", "strokeColor", "cornersRadius", "cornersBottomLeftRadius"
        , "cornersBottomRightRadius", "cornersTopLeftRadius", "cornersTopRightRadius", "shape", "sizeWidth"
        , "sizeHeight"],
    requireAll = false
)
fun View.setBackgroundDrawable(
    solidColor: Any?
    , padding: Float
    , strokeWidth: Float?
    , strokeColor: Any?
    , cornersRadius: Float
    , cornersBottomLeftRadius: Float
    , cornersBottomRightRadius: Float
    , cornersTopLeftRadius: Float
    , cornersTopRightRadius: Float
    , shape: DrawableCreator.Shape?
    , sizeWidth: Float?
    , sizeHeight: Float?
) {
    // Colors may be an Int or a color string. A string that Color.parseColor rejects is swallowed
    // by runCatching, and the color is simply not set.
    val builder = DrawableCreator.Builder()
    when (solidColor) {
        is Int -> builder.setSolidColor(solidColor)
        is String -> kotlin.runCatching { Color.parseColor(solidColor) }.getOrNull()?.apply {
            builder.setSolidColor(this)
        }
    }
    // The same padding value, converted from dp, goes on all four sides.
    builder.setPadding(
        padding.toPx(),
        padding.toPx(),
        padding.toPx(),
        padding.toPx()
    )
    when (strokeColor) {
        is Int -> builder.setStrokeColor(strokeColor)
        is String -> kotlin.runCatching { Color.parseColor(strokeColor) }.getOrNull()?.apply {
            builder.setStrokeColor(this)
        }
    }
    // Stroke width is set only when given. A stroke color given without it is still passed to the
    // builder.
    strokeWidth?.apply {
        builder.setStrokeWidth(this.toPx())
    }
    // Per-corner radii apply only when at least one of them is non-zero. Example: cornersRadius =
    // 8 with all four corners at 0 gives a uniform 8 dp radius. Setting only cornersTopLeftRadius
    // = 4 ignores cornersRadius and gives 4 dp, 0, 0, 0.
    if (
        cornersBottomLeftRadius == 0f
        && cornersBottomRightRadius == 0f
        && cornersTopLeftRadius == 0f
        && cornersTopRightRadius == 0f
    ) {
        builder.setCornersRadius(cornersRadius.toPx())
    } else {
        builder.setCornersRadius(
            cornersBottomLeftRadius.toPx(),
            cornersBottomRightRadius.toPx(),
            cornersTopLeftRadius.toPx(),
            cornersTopRightRadius.toPx()
        )
    }
    shape?.apply {
        builder.setShape(this)
    }
    // Size is applied only when both values are present. Unlike the other dimensions, it is passed
    // through without dp conversion.
    if (sizeWidth != null && sizeHeight != null) {
        builder.setSizeWidth(sizeWidth)
        builder.setSizeHeight(sizeHeight)
    }
    background = builder.build()
}

/**
 * Uses system density, not the view's context. The +0.5 helps rounding only where a caller
 * truncates to Int; the result stays a Float. Example: 4 dp at density 2.75 gives 11.5.
 */
private fun Float.toPx() =
    this * Resources.getSystem().displayMetrics.density + 0.5f

@BindingAdapter(value = ["goneMarginL", "goneMarginT", "goneMarginR", "goneMarginB"], requireAll = false)
fun setGoneMargin(view: View, goneMarginL: Float?, goneMarginT: Float?, goneMarginR: Float?, goneMarginB: Float?) {
    val params = view.layoutParams
    // Gone margins exist only on ConstraintLayout params, so other parents are silently ignored. A
    // null side keeps its current gone margin.
    if (params is ConstraintLayout.LayoutParams) {
        goneMarginL?.apply {
            params.goneLeftMargin = DensityUtils.dpToPx(view.context, this)
        }
        goneMarginT?.apply {
            params.goneTopMargin = DensityUtils.dpToPx(view.context, this)
        }
        goneMarginR?.apply {
            params.goneRightMargin = DensityUtils.dpToPx(view.context, this)
        }
        goneMarginB?.apply {
            params.goneBottomMargin = DensityUtils.dpToPx(view.context, this)
        }
    }
}


@BindingAdapter(value = ["marginL", "marginT", "marginR", "marginB"], requireAll = false)
fun setMargin(view: View, marginL: Float?, marginT: Float?, marginR: Float?, marginB: Float?) {
    val params = view.layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        // Any side left unset is reset to 0 instead of keeping its current margin. Non-margin
        // layout params are left alone.
        params.setMargins(
            DensityUtils.dpToPx(view.context, marginL ?: 0f),
            DensityUtils.dpToPx(view.context, marginT ?: 0f),
            DensityUtils.dpToPx(view.context, marginR ?: 0f),
            DensityUtils.dpToPx(view.context, marginB ?: 0f)
        )
    }
}


@BindingAdapter("urlGifOne")
fun setImageGifOne(image: ImageView, url: String?) {
    // A null or blank URL returns early and leaves the image's current content untouched.
    if (url.isNullOrBlank()) return
    Glide.with(image.context).load(url)
        .listener(
            object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on with its normal failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A loop count of 1 makes an animated GIF play once. Other drawables pass
                    // through unchanged. Returning false still hands the resource to
                    // GifOneViewTarget.
                    if (resource is GifDrawable) {
                        resource.setLoopCount(1)
                    }
                    return false
                }
            }
        ).into(GifOneViewTarget(image))
}


@BindingAdapter(value = ["paddingL", "paddingT", "paddingR", "paddingB"], requireAll = false)
fun setPa(view: View, marginL: Float?, marginT: Float?, marginR: Float?, marginB: Float?) {
    // Replaces all four paddings at once, and any side left unset becomes 0.
    view.setPadding(
        DensityUtils.dpToPx(view.context, marginL ?: 0f),
        DensityUtils.dpToPx(view.context, marginT ?: 0f),
        DensityUtils.dpToPx(view.context, marginR ?: 0f),
        DensityUtils.dpToPx(view.context, marginB ?: 0f)
    )
}
