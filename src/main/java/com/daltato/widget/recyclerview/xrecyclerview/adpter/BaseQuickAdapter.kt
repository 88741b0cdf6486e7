/*
 * Shows a list of rows, each inflated from one layout and filled by the subclass's convert. While
 * the list is empty and an empty view is set, that single view replaces the rows; otherwise one
 * footer slot follows them when footers exist. Each data change redraws the whole list through
 * notifyDataSetChanged.
 */
package com.daltato.widget.recyclerview.xrecyclerview.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltato.widget.recyclerview.xrecyclerview.adpter.listener.GridSpanSizeLookup
import com.daltato.widget.recyclerview.xrecyclerview.adpter.viewholder.BaseDataBindingHolder
import com.daltato.widget.recyclerview.xrecyclerview.adpter.viewholder.BaseViewHolder

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}

/**
 * A list adapter of rows inflated from one layout, with an empty view shown while there are no
 * rows and footer views after them.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(@LayoutRes private val layoutResId: Int, data: MutableList<T>? = null) :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * setNewInstance keeps the caller's list itself, while setList copies it into a new ArrayList.
     */
    var data: MutableList<T> = data ?: ArrayList()
        private set
    var emptyLayout: FrameLayout? = null
        private set
    private var footerLayout: LinearLayout? = null
    private var onItemClickListener: OnItemClickListener? = null
    var gridSpanSizeLookup: GridSpanSizeLookup? = null

    protected abstract fun convert(holder: VH, item: T)

    fun getItem(position: Int): T = data[position]

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setNewInstance(list: MutableList<T>?) {
        data = list ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setList(list: Collection<T>?) {
        data = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    fun addData(list: Collection<T>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun removeAt(position: Int) {
        data.removeAt(position)
        notifyDataSetChanged()
    }

    fun setEmptyView(view: View) {
        // One FrameLayout is kept and its child replaced, so repeated calls show only the newest
        // view.
        emptyLayout = (emptyLayout ?: FrameLayout(view.context)).apply {
            removeAllViews()
            addView(view)
        }
        notifyDataSetChanged()
    }

    fun setEmptyView(@LayoutRes layoutId: Int) {
        // Does nothing until the adapter is attached, because the view is inflated against the
        // RecyclerView.
        val parent = recyclerView ?: return
        setEmptyView(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    fun addFooterView(view: View) {
        // Footers stack vertically in one LinearLayout that fills a single slot after the rows.
        footerLayout = (footerLayout ?: LinearLayout(view.context).apply { orientation = LinearLayout.VERTICAL }).apply { addView(view) }
        notifyDataSetChanged()
    }

    fun removeAllFooterView() {
        footerLayout?.removeAllViews()
        footerLayout = null
        notifyDataSetChanged()
    }

    private var recyclerView: RecyclerView? = null

    private fun showsEmpty() = data.isEmpty() && emptyLayout != null

    /**
     * For example, 3 rows with a footer give 4 items, while no rows with an empty view give 1
     * whatever the footer.
     */
    override fun getItemCount() = if (showsEmpty()) 1 else data.size + (if (footerLayout != null) 1 else 0)

    override fun getItemViewType(position: Int) = when {
        showsEmpty() -> EMPTY_VIEW
        // This also covers the footer at position 0 when there are no rows and no empty view.
        position >= data.size -> FOOTER_VIEW
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        // The same layout is reused across holders, so it is first taken off any earlier parent,
        // since a view can have only one.
        EMPTY_VIEW -> BaseViewHolder(emptyLayout!!.also { (it.parent as? ViewGroup)?.removeView(it) })
        FOOTER_VIEW -> BaseViewHolder(footerLayout!!.also { (it.parent as? ViewGroup)?.removeView(it) })
        else -> {
            // A root whose tag is a String marks a data-binding layout and gets a
            // BaseDataBindingHolder. A subclass's VH must match the holder made here, or the cast
            // in onBindViewHolder fails.
            val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            (if (view.tag is String) BaseDataBindingHolder<ViewDataBinding>(view) else BaseViewHolder(view)).also { holder ->
                view.setOnClickListener {
                    // The position is read at click time, so clicks follow moved rows; NO_POSITION
                    // means the row is leaving, and the click is dropped.
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, it, position)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == 0) convert(holder as VH, data[position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // Only a GridLayoutManager gets the lookup, so the layout manager must be set before the
        // adapter, as XRecyclerView.anchorAdapter does.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = getItemViewType(position)
                if (type != 0) return manager.spanCount
                // Without a gridSpanSizeLookup, each row takes one span.
                return gridSpanSizeLookup?.getSpanSize(manager, type, position) ?: 1
            }
        }
    }

    companion object {
        const val EMPTY_VIEW = 0x10000555
        const val FOOTER_VIEW = 0x10000333
    }
}
