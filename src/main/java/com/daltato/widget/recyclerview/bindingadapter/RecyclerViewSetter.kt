/*
 * Helpers that the data-binding adapters call with the plain RecyclerView inside a wrapper view,
 * to change its adapter's data, selection, dividers and layout. Data and notify helpers act only
 * when the adapter is a BaseQuickAdapter, and selection helpers only when it implements
 * ISelectListener; with any other adapter they do nothing. innerSetAdapter is the one that builds
 * state: it picks a layout manager from an integer layout type, wires span sizes, and attaches the
 * adapter last. The other helpers then work on whatever rv.adapter holds at call time, so they do
 * nothing before an adapter is attached.
 */
package com.daltato.widget.recyclerview.bindingadapter

import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.get
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.daltato.widget.recyclerview.select.ISelectListener
import com.daltato.widget.recyclerview.xrecyclerview.adpter.BaseQuickAdapter
import com.daltato.widget.recyclerview.xrecyclerview.adpter.listener.GridSpanSizeLookup
import display.DensityUtils

@Suppress("UNCHECKED_CAST")
internal fun innerAddData(rv: RecyclerView, list: List<*>?) {
    // A null list means nothing arrived, so the call returns early. A non-BaseQuickAdapter makes
    // the safe cast yield null, and that is skipped as well.
    if (list == null) {
        return
    }
    (rv.adapter as? BaseQuickAdapter<Any, *>)?.addData(list as Collection<Any>)
}

internal fun innerAddData(rv: RecyclerView, data: Nothing) {
    // data can never hold a value, so nothing is added
    val isQuickAdapter = rv.adapter is BaseQuickAdapter<*, *>
}

internal fun innerAddItemDecoration(rv: RecyclerView, size: Float?, @ColorInt color: Int?) {
    // A null size becomes 0 dp and a null color becomes 0, the transparent ColorInt.
    // showLastDivider also draws a divider below the final item.
    rv.addItemDecoration(
        HorizontalDividerItemDecoration.Builder(rv.context)
            .size(DensityUtils.dpToPx( rv.context, size ?: 0f ) )
            .showLastDivider()
            .color(color?:0)
            .build()
    )
}

internal fun innerAddScrollListener(rv: RecyclerView, listener: RecyclerView.OnScrollListener) {
    rv.addOnScrollListener(listener)
}

internal fun innerCancelAll(rv: RecyclerView, cancelAll: Boolean?) {
    // Only an explicit true clears the selection.
    rv.adapter?.takeIf { cancelAll == true }?.also {
        if (it is ISelectListener) {
            // The whole list is redrawn because clearing a selection can touch any row.
            it.cancelAllOut()
            it.notifyDataSetChanged()
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun innerCleanData(rv: RecyclerView, clean: Boolean?) {
    // False and null both keep the current data. Only true empties the list, through
    // setList(null).
    if (clean == true) {
        (rv.adapter as? BaseQuickAdapter<Any, *>)?.also {
            it.setList(null)
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun innerDelData(rv: RecyclerView, position: Int) {
    (rv.adapter as? BaseQuickAdapter<Any, *>)?.also {
        // -1 is the sentinel for "nothing to delete". Any other value goes straight to removeAt,
        // so it must be a valid index.
        if (position != -1) {
            it.removeAt(position)
        }
    }
}

internal fun innerInsertData(rv: RecyclerView, position: Int?, data: Any?) {
    // inserting is not supported; the adapter is left unchanged
    if (rv.adapter is BaseQuickAdapter<*, *> && position != null) {
        position.toInt()
    }
}

internal fun innerNotSelect(rv: RecyclerView, position: Int?) {
    if (position == null) {
        return
    }
    val adapter = rv.adapter
    if (adapter is ISelectListener) {
        // Only the upper bound is checked. For example, with itemCount 5, a position of 5 is
        // ignored and 4 is applied.
        if (adapter.itemCount > position) {
            adapter.setNotSelectOut(position)
            adapter.notifyDataSetChanged()
        }
    }
}

internal fun innerNotify(rv: RecyclerView, position: Int?) {
    if (position == null) {
        return
    }
    rv.adapter?.apply {
        if (this is BaseQuickAdapter<*, *>) {
            // -1 asks for a full refresh. Any other position refreshes that single row only.
            if (position == -1) {
                notifyDataSetChanged()
            } else {
                notifyItemChanged(position)
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun innerSetAdapter(
    rv: RecyclerView,
    inAdapter: RecyclerView.Adapter<*>,
    layoutType: Int?,
    list: List<*>?,
    spanCount: Int?,
    reverseRender: Boolean = false,
    gridSpanSizeLookup: GridSpanSizeLookup?,
) {
    // flag records once whether the adapter is a BaseQuickAdapter. It decides both whether the
    // list is preloaded and where the span-size lookup is installed.
    val flag = inAdapter is BaseQuickAdapter<*, *>
    if (flag && list != null) {
        (inAdapter as BaseQuickAdapter<Any, *>).setList(list as Collection<Any>)
    }
    // Layout types map as follows: null, 0 or any unlisted value (including 3) give a vertical
    // list, 1 a horizontal list, and 2 a grid. For example, layoutType 2 with a null spanCount
    // gives a 3-column grid.
    val rvLayoutManager = if (layoutType == null || layoutType == 0) {
        LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
    } else if (layoutType == 1) {
        LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
    } else if (layoutType == 2) {
        GridLayoutManager(rv.context, spanCount ?: 3)
    } else if (layoutType == 4) {
        FlexboxLayoutManager(rv.context)
    } else if (layoutType == 5) {
        // Type 5 is a flexbox whose items are packed toward the start of each line.
        FlexboxLayoutManager(rv.context).apply {
            justifyContent = JustifyContent.FLEX_START
        }
    } else {
        LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
    }
    // The check uses a safe cast to LinearLayoutManager, so a GridLayoutManager, being a subclass,
    // is reversed too. Flexbox managers are left as they are.
    if (reverseRender) {
        (rvLayoutManager as? LinearLayoutManager)?.apply {
            stackFromEnd = true
            reverseLayout = true
        }
    }
    if (gridSpanSizeLookup != null) {
        // A BaseQuickAdapter takes the lookup itself. For other adapters it is wrapped into a
        // SpanSizeLookup, but only when the manager is a grid.
        if (flag) {
            val adapter = inAdapter as BaseQuickAdapter<*, *>
            adapter.gridSpanSizeLookup = gridSpanSizeLookup
        } else {
            if (rvLayoutManager is GridLayoutManager) {
                val layoutManager = rvLayoutManager
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Each span query passes the manager, the item's view type and its
                        // position to the custom lookup.
                        return gridSpanSizeLookup?.getSpanSize(
                            layoutManager,
                            inAdapter.getItemViewType(position),
                            position
                        ) ?: 1
                    }
                }
            }
        }
    }
    rv.apply {
        layoutManager = rvLayoutManager
        overScrollMode = View.OVER_SCROLL_NEVER
        // Any animator that is present is treated as a DefaultItemAnimator; the hard cast throws
        // for other kinds. Turning off change animations makes notifyItemChanged rebind the row
        // without a cross-fade.
        val itemAnimator = itemAnimator
        if (itemAnimator != null) {
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        adapter = inAdapter //此步骤放在SpanSize设置后 正常显示多列
    }
}

/**
 * 重写该方法 扩展功能
 * 通过设置该参数设置loading加载中
 * 数据缺省情况下允许添加特殊状态的view
 */
internal fun innerSetEmptyViewStatus(rv: RecyclerView, loadStatus: Int?) {
    (rv.adapter as? BaseQuickAdapter<*, *>)?.also {
        // get(0) throws if the empty layout has no children, so any empty layout that is present
        // needs a first child. A missing empty layout or a non-BaseQuickAdapter skips the call.
        it.emptyLayout?.get(0)?.apply {
            setLoadStatus(this, loadStatus)
        }
    }
}

internal fun innerSetLayoutManager(rv: RecyclerView, layoutManager: RecyclerView.LayoutManager) {
    rv.layoutManager = layoutManager
}

@Suppress("UNCHECKED_CAST")
internal fun innerSetNewData(rv: RecyclerView, list: List<*>?) {
    // A null list leaves the current data and scroll position as they are. An empty list still
    // replaces the data.
    if (list == null) {
        return
    }
    val adapter = rv.adapter
    if (adapter is BaseQuickAdapter<*, *>) {
        (adapter as BaseQuickAdapter<Any, *>).setList(list as Collection<Any>)
        // After the data is replaced, the view jumps back to the first item. Any exception from
        // that scroll is printed rather than thrown.
        try {
            rv.scrollToPosition(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

internal fun innerSetSelect(rv: RecyclerView, position: Int) {
    val adapter = rv.adapter
    if (adapter is ISelectListener) {
        // The check matches innerNotSelect: a position at or beyond itemCount is ignored. For
        // example, with 3 items, position 3 does nothing.
        if (adapter.itemCount > position) {
            adapter.setSelectOut(position)
            adapter.notifyDataSetChanged()
        }
    }
}
