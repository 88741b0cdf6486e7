/*
 * Wraps a RecyclerView in a SwipeRefreshLayout. Pulling down calls the refresh listener, and
 * scrolling down to the end calls the load-more listener, which fires once until
 * finishRefreshAndLoadMore clears the loading flag. setNoMoreData blocks further calls until
 * resetNoMoreData.
 */
package com.daltato.widget.recyclerview.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daltato.widget.recyclerview.xrecyclerview.adpter.BaseQuickAdapter

fun interface OnRefreshListener {
    fun onRefresh(xRecyclerView: XRecyclerView)
}

fun interface OnLoadMoreListener {
    fun onLoadMore(xRecyclerView: XRecyclerView)
}

/** A list that refreshes when pulled and asks for more when scrolled to its end. */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    val rv = RecyclerView(context)
    /**
     * Null when there is no adapter or it is not a BaseQuickAdapter.
     */
    val adapter get() = rv.adapter as? BaseQuickAdapter<*, *>
    private var noMoreData = false
    private var loadingMore = false
    private var loadMoreListener: OnLoadMoreListener? = null
    private var loadMoreEnabled = true

    init {
        addView(rv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Pull-to-refresh starts off; setRefreshEnable(true) turns it on.
        isEnabled = false
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires only on downward scrolls that reach the bottom, so an idle list or one
                // scrolled upward never asks for more.
                if (dy > 0 && loadMoreEnabled && !noMoreData && !loadingMore && !recyclerView.canScrollVertically(1)) {
                    // With no listener the flag stays false, so a listener set later still gets
                    // the next call.
                    loadMoreListener?.let { loadingMore = true; it.onLoadMore(this@XRecyclerView) }
                }
            }
        })
    }

    fun anchorAdapter(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager) {
        rv.layoutManager = layoutManager
        rv.adapter = adapter
    }

    /**
     * Fully qualified so that it takes this file's listener, which receives the view, rather than
     * the platform one.
     */
    fun setOnRefreshListener(listener: com.daltato.widget.recyclerview.xrecyclerview.OnRefreshListener) = super.setOnRefreshListener { listener.onRefresh(this) }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        loadMoreListener = listener
    }

    fun setRefreshEnable(enable: Boolean?) {
        // A null disables pulling; only true turns it on.
        isEnabled = enable == true
    }

    /** Only an explicit false turns loading more off. */
    fun setLoadMoreEnable(enable: Boolean?) {
        loadMoreEnabled = enable != false
    }

    fun finishRefreshAndLoadMore() {
        isRefreshing = false
        loadingMore = false
    }

    fun setNoMoreData() {
        noMoreData = true
    }

    fun resetNoMoreData() {
        noMoreData = false
    }

    fun rvScrollTop() = rv.scrollToPosition(0)

    /**
     * The last item's position, clamped so an empty list scrolls to 0; with 5 items it scrolls to
     * 4.
     */
    fun rvScrollBottom() = rv.scrollToPosition(((rv.adapter?.itemCount ?: 0) - 1).coerceAtLeast(0))

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) = rv.addOnScrollListener(listener)

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) = rv.addItemDecoration(decoration)
}
