/*
 * Closed set of item kinds; Add marks the add-button entry the grid appends.
 */
package com.daltato.widget.view.grid

sealed class NineGridType {
    object Image : NineGridType()
    object Video : NineGridType()//视频
    object File : NineGridType()//文件
    object Word : NineGridType()//Word
    object Pdf : NineGridType()//Pdf
    object Add : NineGridType()//添加按钮
}
