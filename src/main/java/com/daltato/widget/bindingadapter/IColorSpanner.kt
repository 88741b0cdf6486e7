package com.daltato.widget.bindingadapter

import androidx.annotation.ColorInt

/**
 * 颜色属性
 */
interface IColorSpanner {
    /**
     * 根据什么设置颜色，颜色值
     */
    @ColorInt
    fun colorInt(): Int

    /**
     * 开始index
     */
    fun startIndex(): Int

    /**
     * 文本长度
     */
    fun len(): Int
}
