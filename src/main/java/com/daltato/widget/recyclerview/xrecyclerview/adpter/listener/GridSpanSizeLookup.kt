/*
 * Lets BaseQuickAdapter ask how many grid spans the row at a position takes.
 */
package com.daltato.widget.recyclerview.xrecyclerview.adpter.listener

import androidx.recyclerview.widget.GridLayoutManager

fun interface GridSpanSizeLookup {
    fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int
}
