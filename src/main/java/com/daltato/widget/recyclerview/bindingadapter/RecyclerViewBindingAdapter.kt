/*
 * Data binding adapters for RecyclerView. Most of them forward to inner helpers. setAdapter also
 * scrolls to a start position and adds dividers. setNewData and addData both update a parent
 * SmartRefreshLayout and an adapter footer in the same way, differing only in which list they
 * inspect.
 */
package com.daltato.widget.recyclerview.bindingadapter

import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.daltato.widget.recyclerview.extend.divider
import com.daltato.widget.recyclerview.extend.gridDivider
import com.daltato.widget.recyclerview.xrecyclerview.adpter.BaseQuickAdapter
import com.daltato.widget.recyclerview.xrecyclerview.adpter.listener.GridSpanSizeLookup
import util.DensityUtils

/**
 * recycle view 点击
 *
 * @param rv
 * @param once        single select has only one
 */
@BindingAdapter("singleSelect")
fun setSelect(rv: RecyclerView, once: Int) {
    innerSetSelect(rv, once)
}

/**
 * set up the cancel selection
 *
 * @param rv
 * @param once
 */
@BindingAdapter("noSelect")
fun setNoSelect(rv: RecyclerView, once: Int?) {
    innerNotSelect(rv, once)
}

/**
 * Cancel all selections
 *
 * @param rv
 * @param cancel
 */
@BindingAdapter("cancelAllSelect")
fun cancelAllSelect(rv: RecyclerView, cancel: Boolean?) {
    innerCancelAll(rv, cancel)
}

/**
 * recycle view set adapter
 *
 * @param rv
 * @param defaultData
 */
@BindingAdapter(value = [
    "adapter",
    "layoutType",
    "defaultData",
    "spanCount",
    "reverseRender",
    "gridSpanSizeLookup",
    "initPos",
    "enableDivider",
    "gap",
    "inclusiveStart",
    "inclusiveEnd",
    "gridGap",
    "gapColor",
    "withoutBorder"
], requireAll = false)
/**
 * With requireAll = false a layout may set any subset of these attributes, but inAdapter is
 * declared non-null, so it must still receive a value.
 */
fun setAdapter(
    rv: RecyclerView,
    inAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    layoutType: Int?,
    defaultData: List<*>?,
    spanCount: Int = 3,
    reverseRender: Boolean = false,
    gridSpanSizeLookup: GridSpanSizeLookup?,
    initPos: Int?,
    enableDivider: Boolean = false,
    @Dimension(unit = Dimension.DP) gap: Int?,
    inclusiveStart: Boolean = false,
    inclusiveEnd: Boolean = false,
    @Dimension(unit = Dimension.DP) gridGap: Int?,
    gapColor: String?,
    withoutBorder: Boolean = false,
) {
    innerSetAdapter(
        rv, inAdapter, layoutType, defaultData, spanCount, reverseRender, gridSpanSizeLookup
    )
    // Scrolling happens only when an adapter is now attached and initPos is given. A negative
    // position is clamped, so initPos -3 scrolls to 0, and any exception thrown while scrolling is
    // swallowed.
    rv.adapter?.let {
        initPos?.let {
            try {
                if (it < 0) {
                    rv.layoutManager?.scrollToPosition(0)
                } else {
                    rv.layoutManager?.scrollToPosition(it)
                }
            } catch (e: Exception) {
            }
        }
    }
    if (enableDivider) {
        // Layout types 0 and 1 get the linear divider sized by gap, type 2 gets the grid divider
        // sized by gridGap, and any other type gets none. Both sizes are converted from dp to px,
        // and gapColor must be a string Color.parseColor accepts, or it throws.
        if (layoutType == 0 || layoutType == 1) {
            rv.divider(
                DensityUtils.dip2px(rv.context, gap ?: 0),
                Color.parseColor(gapColor ?: "#F5F4F7"),
                inclusiveStart,
                inclusiveEnd
            )
        } else if (layoutType == 2) {
            // withoutBorder passes 0 as gridDivider's third argument; otherwise that argument
            // keeps its default.
            if (withoutBorder) {
                rv.gridDivider(
                    DensityUtils.dip2px(rv.context, gridGap ?: 0),
                    Color.parseColor(gapColor ?: "#F5F4F7"),
                    0
                )
            } else {
                rv.gridDivider(
                    DensityUtils.dip2px(rv.context, gridGap ?: 0),
                    Color.parseColor(gapColor ?: "#F5F4F7"),
                )
            }
        }
    }
}

@BindingAdapter(value = ["layoutManager"], requireAll = false)
fun setLayoutManager(rv: RecyclerView, layoutManager: RecyclerView.LayoutManager) {
    innerSetLayoutManager(rv, layoutManager)
}

/**
 * Both attributes are required here, since requireAll keeps its default of true.
 */
@BindingAdapter(value = ["itemDecorationSize", "itemDecorationColor"])
fun addItemDecoration(rv: RecyclerView, size: Float?, @ColorInt color: Int) {
    innerAddItemDecoration(rv, size, color)
}

@BindingAdapter(value = ["insertPosition", "insertData"])
fun addPositionData(rv: RecyclerView, position: Int?, data: Any?) {
    innerInsertData(rv, position, data)
}

@BindingAdapter(value = ["newData"])
fun setNewData(rv: RecyclerView, defaultData: List<*>?) {
    innerSetNewData(rv, defaultData)
    // E on the parent SmartRefreshLayout gets false for a null or empty list and true otherwise.
    if (rv.parent is SmartRefreshLayout) {
        if (defaultData.isNullOrEmpty()) {
            (rv.parent as SmartRefreshLayout).E(false)
        } else {
            (rv.parent as SmartRefreshLayout).E(true)
        }
    }
    // The footer step needs a BaseQuickAdapter whose footer layout has at least one child. That
    // first child is shown when the new list is empty and hidden when it has items.
    val adapterItem = rv.adapter ?: return
    val mAdapter = adapterItem as? BaseQuickAdapter<*, *> ?: return
    val footerLayout = mAdapter.footerLayout
    if (footerLayout != null) {
        if (footerLayout.childCount == 0) {
            return
        }
        val view = footerLayout.getChildAt(0)
        if (defaultData.isNullOrEmpty()) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}

@BindingAdapter(value = ["addData"])
fun addData(rv: RecyclerView, addData: List<*>?) {
    innerAddData(rv, addData)
    // Works like setNewData but looks only at the appended page: an empty page passes false to E
    // and shows the footer's first child, even when earlier data exists.
    if (rv.parent is SmartRefreshLayout) {
        if (addData.isNullOrEmpty()) {
            (rv.parent as SmartRefreshLayout).E(false)
        } else {
            (rv.parent as SmartRefreshLayout).E(true)
        }
    }
    val adapterItem = rv.adapter ?: return
    val mAdapter = adapterItem as? BaseQuickAdapter<*, *> ?: return
    val footerLayout = mAdapter.footerLayout
    if (footerLayout != null) {
        if (footerLayout.childCount == 0) {
            return
        }
        val view = footerLayout.getChildAt(0)
        if (addData.isNullOrEmpty()) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}



/**
 * Shares the loadStatus attribute with the View-typed adapter; for a RecyclerView, data binding
 * picks this more specific one.
 */
@BindingAdapter(value = ["loadStatus"])
fun setLoadStatus(rv: RecyclerView, status: Int?) {
    innerSetEmptyViewStatus(rv, status)
}

@BindingAdapter("notify")
fun notify(rv: RecyclerView, position: Int?) {
    innerNotify(rv, position)
}

@BindingAdapter("delData")
fun delData(rv: RecyclerView, position: Int) {
    innerDelData(rv, position)
}

@BindingAdapter("cleanData")
fun cleanData(rv: RecyclerView, clean: Boolean?) {
    innerCleanData(rv, clean)
}

@BindingAdapter("scrollPosition")
fun scrollToPosition(rv: RecyclerView, pos: Int) {
    // Failures are printed and swallowed, so a bad position does not break binding.
    try {
        rv.scrollToPosition(pos)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@BindingAdapter(value = ["scrollToY"])
fun scrollToY(rv: RecyclerView, height: Int) {
    // Only LinearLayoutManager and its subclasses respond. Item 0 is placed height pixels above
    // the top edge, so a height of 200 shifts the content up by 200px.
    if (rv.layoutManager is LinearLayoutManager) {
        val mLayoutManager = rv.layoutManager as LinearLayoutManager
        mLayoutManager.scrollToPositionWithOffset(0, -height)
    }
}

@BindingAdapter(value = ["scrollTop"])
fun scrollTop(rv: RecyclerView, scrollToTop: Boolean) {
    // False does nothing, so setting the value back to false does not move the list.
    if (scrollToTop) {
        rv.scrollToPosition(0)
    }
}

/**
 * Each rebinding adds the decoration again without removing earlier ones.
 */
@BindingAdapter("itemDecoration")
fun addItemDecoration(rv: RecyclerView, itemDecoration: RecyclerView.ItemDecoration) {
    rv.addItemDecoration(itemDecoration)
}
