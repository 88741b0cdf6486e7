/*
 * Data-binding adapters that expose XML attributes on XRecyclerView and turn them into calls on
 * its inner RecyclerView or on the wrapper itself. Most attributes forward to the inner* helpers
 * with rv.rv. The paging attributes instead switch the wrapper's no-more-data, refresh and
 * load-more state. setAdapter must run before the data and selection attributes have any effect,
 * because those work on whatever adapter is attached. newData and addData carry the paging flow: a
 * null or empty page marks the end of loading, and a non-empty page appends or replaces rows.
 */
package com.daltato.widget.recyclerview.bindingadapter

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.daltato.widget.recyclerview.xrecyclerview.OnLoadMoreListener
import com.daltato.widget.recyclerview.xrecyclerview.OnRefreshListener
import com.daltato.widget.recyclerview.xrecyclerview.XRecyclerView
import com.daltato.widget.recyclerview.xrecyclerview.adpter.BaseQuickAdapter

/**
 * 对RecyclerView 进行二次包装，方便更改adapter数据产生的相关问题等
 */

@BindingAdapter(requireAll = false, value = ["itemDecorationSize", "itemDecorationColor"])
fun addItemDecoration(rv: XRecyclerView, size: Float?, @ColorInt color: Int?) {
    // Both attributes are optional, so either may arrive as null and then falls back to 0 inside
    // the helper.
    innerAddItemDecoration(rv.rv , size , color )
}

@BindingAdapter(requireAll = false, value = ["scroll_listener"])
fun addScrollListener(rv: XRecyclerView, listener: RecyclerView.OnScrollListener) {
    innerAddScrollListener(rv.rv , listener)
}

/**
 * 添加数据，但如果list为空 不再允许加载
 */
@BindingAdapter("addData")
fun addData(rv: XRecyclerView, list: List<*>?) {
    // An empty or missing page is taken as the end of paging: no rows are added, and the wrapper
    // is told there is no more data.
    if (list == null || list.isEmpty()) {
        rv.setNoMoreData()
    } else {
        innerAddData(rv.rv , list)
    }
}

/**
 * 取消所有选中的positin
 */
@BindingAdapter("cancelAllSelect")
fun cancelAllSelect(rv: XRecyclerView, cancelAll: Boolean?) {
    innerCancelAll(rv.rv , cancelAll)
}

@BindingAdapter("cleanData")
fun cleanData(rv: XRecyclerView, clean: Boolean?) {
    if (clean == true) {
        // Unlike the other data attributes, this clears the wrapper's own adapter directly instead
        // of going through innerCleanData.
        rv.adapter?.setList(null)
    }
}


@BindingAdapter("delData")
fun delData(rv: XRecyclerView, position: Int) {
    innerDelData(rv.rv , position)
}

@BindingAdapter("notify")
fun notify(rv: XRecyclerView, position: Int?) {
    if (position == null) {
        return
    }
    rv.adapter?.apply {
        // -1 refreshes everything and any other value refreshes one row. No adapter type check is
        // made here, unlike innerNotify.
        if (position == -1) {
            notifyDataSetChanged()
        } else {
            notifyItemChanged(position)
        }
    }
}

@BindingAdapter("scrollToBottom")
fun scrollToBottom(rv: XRecyclerView, scroll: Boolean) {
    if (scroll) {
        rv.rvScrollBottom()
    }
}

@BindingAdapter("scrollTop")
fun scrollTop(rv: XRecyclerView, scroll: Boolean) {
    if (scroll) {
        rv.rvScrollTop()
    }
}

/**
 * BaseQuickAdapter 特殊处理
 */
@Suppress("UNCHECKED_CAST")
@BindingAdapter(
    requireAll = false,
    value = ["adapter", "layoutType", "defaultData", "spanCount", "reverseRender", "emptyView", "emptyLayoutView", "footerView"]
)
fun setAdapter(
    rv: XRecyclerView,
    inAdapter: BaseQuickAdapter<*, *>,
    layoutType: Int?,
    list: MutableList<*>? = null,
    spanCount: Int?,
    reverseRender: Boolean? = false,
    emptyView: Int? = null,
    emptyLayoutView: View?,
    footerView:Int? = null,
) {
    // The data is loaded into the adapter before the adapter is attached, so the first layout
    // already sees the rows.
    if (list != null) {
        (inAdapter as BaseQuickAdapter<Any, *>).setList(list as Collection<Any>)
    }
    // A null layoutType falls through to the elvis operator and gets a vertical list, the same
    // result as 0 or an unlisted value.
    val rvLayoutManager = layoutType?.let {
        when(it){
            0 ->{
                LinearLayoutManager(
                    rv.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }
            1 ->{
                LinearLayoutManager(
                    rv.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            }
            2 ->{
                GridLayoutManager(rv.context, spanCount ?: 3)
            }
            4 ->{
                FlexboxLayoutManager(rv.context)
            }
            5 ->{
                FlexboxLayoutManager(rv.context).apply {
                    // This differs from the FLEX_START set in the RecyclerView setter for the same
                    // layout type 5.
                    justifyContent = JustifyContent.CENTER
                }
            }
            else -> {
                LinearLayoutManager(
                    rv.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }
        }
    } ?: LinearLayoutManager(rv.context, LinearLayoutManager.VERTICAL, false)
    // Here reverseRender is nullable, so only an explicit true reverses the list.
    if (reverseRender == true) {
        (rvLayoutManager as? LinearLayoutManager)?.apply {
            stackFromEnd = true
            reverseLayout = true
        }
    }
    // The adapter and layout manager are handed to the wrapper together, after the layout manager
    // has been fully configured.
    rv.anchorAdapter(inAdapter, rvLayoutManager)
    // apply returns emptyView itself, so the emptyLayoutView branch runs only when emptyView is
    // null. For example, emptyView 0 together with a view set in emptyLayoutView installs neither
    // of them.
    emptyView?.apply {
        if (emptyView!=0){
            inAdapter.setEmptyView(emptyView)
        }
    }?:emptyLayoutView?.apply {
        inAdapter.setEmptyView(this)
    }
    footerView?.apply {
        // 0 means "no footer". A non-zero layout id replaces every existing footer with one
        // freshly inflated view that has no parent.
        if (this!=0){
            inAdapter.removeAllFooterView()
            val footerViewTemp = LayoutInflater.from(rv.context).inflate(footerView, null)
            inAdapter.addFooterView(footerViewTemp)
        }
    }
}

@BindingAdapter("loadStatus")
fun setLoadStatus(rv: XRecyclerView, loadStatus: Int?) {
    when (loadStatus) {
        2 -> {
            // Statuses 1 and 2 both end any running refresh and load-more.
            rv.finishRefreshAndLoadMore()
        }

        1 -> {
            rv.finishRefreshAndLoadMore()
        }
    }
    /**
     * 重写该方法 扩展功能
     * 通过设置该参数设置loading加载中
     * 数据缺省情况下允许添加特殊状态的view
     */
    innerSetEmptyViewStatus(rv.rv , loadStatus)
}

@BindingAdapter(
    requireAll = false,
    value = ["newData", "dataUnOnePageHideFooter", "showEmptyIfNull"]
)
fun setNewData(
    rv: XRecyclerView,
    list: List<*>?,
    dataUnOnePageHideFooter: Boolean?,
    showEmptyIfNull: Boolean?,
) {
    // The no-more-data state is set only when the page is empty and dataUnOnePageHideFooter was
    // not supplied. For example, an empty list with dataUnOnePageHideFooter false still calls
    // resetNoMoreData.
    if ((list == null || list.isEmpty())
        && dataUnOnePageHideFooter == null
    ) {
        rv.setNoMoreData()
    } else {
        rv.resetNoMoreData()
    }
    // With showEmptyIfNull true, a null list becomes an empty one, so the adapter is cleared
    // instead of innerSetNewData returning early.
    if (showEmptyIfNull == true) {
        innerSetNewData(rv.rv , list ?: arrayListOf<Any>())
    } else {
        innerSetNewData(rv.rv , list)
    }
}

@BindingAdapter("noSelect")
fun setNoSelect(rv: XRecyclerView, position: Int?) {
    innerNotSelect(rv.rv , position)
}

@BindingAdapter(requireAll = false, value = ["onLoadMore", "canLoadMore"])
fun setOnLoadMoreListener(rv: XRecyclerView, loadMore: InverseBindingListener, canLoadMore: Boolean?) {
    // Each load-more trigger only calls onChange, which lets data binding read the attribute back.
    // canLoadMore is passed on unchanged, including null.
    rv.setOnLoadMoreListener(object : OnLoadMoreListener {
        override fun onLoadMore(xRecyclerView: XRecyclerView) {
            loadMore.onChange()
        }
    })
    rv.setLoadMoreEnable(canLoadMore)
}

@BindingAdapter(requireAll = false, value = ["onRefresh", "canRefresh"])
fun setOnRefreshListener(rv: XRecyclerView, refresh: InverseBindingListener, canRefresh: Boolean?) {
    // Refresh follows the same pattern, and canRefresh is passed on unchanged, including null.
    rv.setOnRefreshListener(object : OnRefreshListener {
        override fun onRefresh(xRecyclerView: XRecyclerView) {
            refresh.onChange()
        }
    })
    rv.setRefreshEnable(canRefresh)
}

@BindingAdapter("onScroll")
fun setOnScrollListener(rv: XRecyclerView, scroll: RecyclerView.OnScrollListener) {
    rv.addOnScrollListener(scroll)
}

@BindingAdapter("singleSelect")
fun setSelect(rv: XRecyclerView, position: Int) {
    // The index is passed on as is. The helper ignores it when it is at or beyond the item count.
    innerSetSelect(rv.rv , position)
}

@BindingAdapter("itemDecoration")
fun addItemDecoration(rv: XRecyclerView, itemDecoration: RecyclerView.ItemDecoration) {
    rv.addItemDecoration(itemDecoration)
}
