/*
 * Stateless helpers that add a colored horizontal divider to a RecyclerView and switch off its
 * change animations.
 */
package com.daltato.widget.recyclerview

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

object RecyclerViewUtils {

    /**
     * 给recyclerview添加线
     * [recyclerView]
     * [colorRes] 线的颜色
     * [margin] 线的边距
     * [size] 线的宽度
     */
    fun addItemDecorationLine(recyclerView: RecyclerView, @ColorRes colorRes: Int, margin: Int, size: Int) {
        // Each call adds another decoration, so repeated calls stack dividers.
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(recyclerView.context)
                .r(size)
                .l(colorRes)
                .n(margin)
                .build()
        )
    }

    /**
     * 取消item动画
     * @param recyclerView
     */
    fun removeItemAnimation(recyclerView: RecyclerView){
        (recyclerView.itemAnimator as DefaultItemAnimator?)?.supportsChangeAnimations = false
    }
}
