package com.daltato.widget.view.grid

import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 *  描述：图片加载策略
 *
 */
interface ImageStrategy {
    /**
     * @param imageView ：图片控件
     * @param url ：图片路径
     * @param placeholder ：加载中图片
     */
    fun loadImage(imageView: ImageView, url: String?, placeholder: Int)

    /**
     * @param imageView ：图片控件
     * @param url ：图片路径
     * @param placeholder ：加载中图片
     * @param erro ：加载失败图片
     */
    fun loadImage(
        imageView: ImageView,
        url: String?,
        placeholder: Int,
        @DrawableRes erro: Int
    )
}
