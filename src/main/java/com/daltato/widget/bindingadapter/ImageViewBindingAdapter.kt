/*
 * Binding adapters that put images into ImageView. The main one builds one Glide request from up
 * to nine attributes: placeholder and error images, then a list of bitmap transformations applied
 * in order, then loading into the view. The others set a drawable resource directly, or load a
 * bitmap and resize the view by the picture's orientation once it arrives.
 */
package com.daltato.widget.bindingadapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.daltato.widget.transformations.BlurTransformation
import com.daltato.widget.transformations.GlideCircleTransform
import com.daltato.widget.transformations.GlideRoundTransform
import util.DensityUtils

/**
 * 加载图片
 *
 * [imageUrl]          图片地址
 * [placeHolder]       占位图，支持 Drawable、Int、String(RGB 或 ARGB)
 * [errorImg]          错误图，支持 Drawable、Int、String(RGB 或 ARGB)
 * [corners]           FIT_CENTER 形式的圆角，加载后居中缩放适配 View
 * [cornersRound]      FIT_XY 形式的圆角，加载后拉伸适配 View
 * [circleCrop]        是否是圆形图片
 * [borderWidth]       圆形边框宽度
 * [borderColor]       圆形边框颜色
 * [blurRadius]        模糊半径
 */
@BindingAdapter(
    requireAll = false,
    value = ["imageUrl", "placeHolder", "errorImg", "corners", "cornersRound", "circleCrop", "borderWidth", "borderColor", "blurRadius"]
)
internal fun loadUrl(
    view: ImageView,
    imageUrl: String? = null,
    placeHolder: Any? = null,
    errorImg: Any? = null,
    corners: Float? = null,
    cornersRound: Int? = null,
    circleCrop: Boolean? = null,
    @Dimension(unit = Dimension.DP) borderWidth: Float? = null,
    borderColor: String? = null,
    blurRadius: Float? = null
) {
    // Each option call's result is reassigned to the builder, and nothing loads until into() runs
    // at the end.
    var requestBuilder = Glide.with(view.context).load(imageUrl)
    placeHolder?.let {
        when (it) {
            is Drawable -> {
                requestBuilder = requestBuilder.placeholder(it)
            }
            is Int -> {
                // An Int is passed as a drawable resource id, not as a colour value.
                requestBuilder = requestBuilder.placeholder(it)
            }
            is String -> {
                // A string is read as a colour such as "#RRGGBB" or "#AARRGGBB" and used as a
                // solid placeholder; one that is no colour leaves the placeholder out.
                val colorRes = runCatching { Color.parseColor(it) }
                colorRes.getOrNull()?.let { color ->
                    // 颜色值作为纯色占位图，而不是资源 id
                    requestBuilder = requestBuilder.placeholder(ColorDrawable(color))
                }
            }
        }
    }

    errorImg?.let {
        when (it) {
            is Drawable -> {
                requestBuilder = requestBuilder.error(it)
            }
            is Int -> {
                requestBuilder = requestBuilder.error(it)
            }
            is String -> {
                val errorRes = runCatching { Color.parseColor(it) }
                errorRes.getOrNull()?.let { color ->
                    requestBuilder = requestBuilder.error(ColorDrawable(color))
                } ?: return
            }
        }
    }

    // 图形变换列表
    val list = mutableListOf<Transformation<Bitmap>>()
    // Transformations run in list order: blur first, then corner rounding, then circle cropping.
    // This means the blurred bitmap is what gets rounded or cropped.
    blurRadius?.let {
        list.add(BlurTransformation(it.toInt(), 8))
    }
    corners?.let {
        // FitCenter scales first, so the corner radius, converted from dp to pixels, is cut on the
        // scaled picture.
        list.add(FitCenter())
        // FIT_CENTER 形式的圆角
        list.add(RoundedCorners(DensityUtils.dp2px(view.context, it)))
    }
    cornersRound?.let {
        // FIT_XY 形式的圆角
        list.add(GlideRoundTransform(view.context, it, borderColor ?: "#FFFFFFFF", borderWidth?.toInt() ?: 0))
    }
    if (circleCrop == true) {
        // 是否是圆形图片
        if (borderWidth != null) {
            list.add(GlideCircleTransform(DensityUtils.dp2px(view.context, borderWidth), Color.parseColor(borderColor ?: "#FFFFFFFF")))
        } else {
            list.add(CircleCrop())
        }
    }
    // For example, corners = 8 and circleCrop = true with no borderWidth gives FitCenter,
    // RoundedCorners and CircleCrop in that order. An empty list adds no transform call.
    if (list.isNotEmpty()) {
        requestBuilder = requestBuilder.transform(MultiTransformation(list))
    }
    requestBuilder.into(view)
}

/**
 * 设置资源图片
 */
@BindingAdapter(requireAll = false, value = ["showDrawable"])
internal fun showDrawable(view: ImageView, @DrawableRes id: Int) {
    view.setImageResource(id)
}

/**
 * showDrawable, imageRes and appCompatImageRes all end in the same setImageResource call. They
 * differ only in attribute name and, for the last, the view type they bind to.
 */
@BindingAdapter(requireAll = false, value = ["imageRes"])
internal fun setImageRes(imageView: ImageView, @DrawableRes res: Int) {
    imageView.setImageResource(res)
}

@BindingAdapter(requireAll = false, value = ["appCompatImageRes"])
internal fun setImageRes(imageView: AppCompatImageView, @DrawableRes res: Int) {
    imageView.setImageResource(res)
}

/**
 * 让图片自动适配宽高
 *
 * [url]  图片地址
 */
@BindingAdapter(value = ["adapterImageUrl"])
internal fun ImageView.adapterImageWidthAndHeight(url: String? = null) {
    // A null url does nothing and leaves the current size as it is.
    url ?: return
    Glide.with(context)
        .asBitmap()
        .load(url)
        .into(object : BitmapImageViewTarget(this) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The base call puts the bitmap into the view before its size is changed.
                super.onResourceReady(resource, transition)
                // A picture wider than tall gets a width of 16/9 of the view's current height; for
                // example, a 180 px tall view becomes 320 px wide. Any other picture gets a fixed
                // 106 dp width. Both fill the parent's height and stretch with FIT_XY.
                if (resource.width > resource.height) {
                    val layoutParams = this@adapterImageWidthAndHeight.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.width = (this@adapterImageWidthAndHeight.height * 16 / 9f).toInt()
                    this@adapterImageWidthAndHeight.layoutParams = layoutParams
                    this@adapterImageWidthAndHeight.scaleType = ImageView.ScaleType.FIT_XY
                    invalidate()
                } else {
                    val layoutParams = this@adapterImageWidthAndHeight.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.width = DensityUtils.dp2px(this@adapterImageWidthAndHeight.context, 106f)
                    this@adapterImageWidthAndHeight.layoutParams = layoutParams
                    this@adapterImageWidthAndHeight.scaleType = ImageView.ScaleType.FIT_XY
                    invalidate()
                }
            }
        })
}
