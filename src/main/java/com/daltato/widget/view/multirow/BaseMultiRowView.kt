/*
 * Places one inflated item view per data element into horizontal line layouts, stacked inside this
 * vertical LinearLayout. A new line starts when an item's measured width exceeds the width left on
 * the current line. setData stores the list and calls refresh, which posts its work so that
 * measuredWidth is available. That work clears old views, opens the first line, then inflates,
 * binds and measures every item, spreads the items over lines, and finally attaches each line.
 * Reaching maxLine ends the spreading, and the item that did not fit goes to
 * handleMaxLineLastItem.
 */
package com.daltato.widget.view.multirow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.daltato.widget.view.R

/**
 *
 * 多行布局 item 宽度 超过当前行剩余宽度 自动 换行
 *
 * */
abstract class BaseMultiRowView<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Null and empty both give a dataSize of 0, but only an empty list clears views already shown.
     */
    private var data: List<T>? = null

    /**
     * The line being filled. It is assigned in refresh before createViews, so addItemViews must
     * not run earlier.
     */
    private lateinit var currentLl: LinearLayout
    private var dataSize = 0

    // 父 View 的 宽度
    private var rootViewW: Int = 0

    // item 布局 资源 Id
    private var layoutId: Int = -1
    fun getLayoutId() = layoutId
    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    // 行与行之间的 间距
    private var itemLineMargin: Int = 0

    // 每行的布局
    private val lineLls = ArrayList<LinearLayout>()

    // 子 view 列表
    private val itemViews = ArrayList<View>()

    // 控制 内容的 最大行数 超过最大行 不再绘制新视图
    private var maxLine: Int = 9999

    fun getMaxLine() = maxLine
    fun setMaxLine(maxLine: Int) {
        this.maxLine = maxLine
    }

    // item 在一行中的 右侧间距
    private var itemRowMargin: Int = 0
    fun getItemRowMargin() = itemRowMargin
    fun setItemRowMargin(itemRowMargin: Int) {
        this.itemRowMargin = itemRowMargin
    }

    init {
        // Without XML attributes, the field defaults apply: layoutId -1, margins 0 and maxLine
        // 9999. With XML, both margins default to 10 px.
        if (attrs != null) {
            val ta = resources.obtainAttributes(
                attrs,
                R.styleable.BaseMultiRowView
            )
            layoutId = ta.getResourceId(R.styleable.BaseMultiRowView_item_layout_resId, -1)
            itemLineMargin =
                ta.getDimensionPixelSize(R.styleable.BaseMultiRowView_item_line_margin, 10)
            itemRowMargin =
                ta.getDimensionPixelSize(R.styleable.BaseMultiRowView_item_row_margin, 10)
            maxLine = ta.getInteger(R.styleable.BaseMultiRowView_max_lines, 9999)
            ta.recycle()
        }
        orientation = VERTICAL

    }

    fun refresh() {
        post {
            dataSize = getDataSize()
            if (dataSize > 0) {
                rootViewW = measuredWidth
                // clean must come first, because createLineLl appends to lineLls and a stale list
                // would attach old lines again.
                clean()
                currentLl = createLineLl(false)
                // This check throws inside the posted runnable, after the first line exists but
                // before any inflation.
                if (layoutId == -1) {
                    throw Exception("请设置item 布局资源")
                }
                createViews()
            } else {
                data?.let {
                    if (it.isEmpty()) {
                        clean()
                    }
                }
            }

        }
    }


    /**
     * The order is fixed: items need measured widths before they are spread over lines, and lines
     * are attached only after they are filled.
     */
    private fun createViews() {
        createItemViews()
        addItemViews()
        addLine()
    }

    private fun addLine() {
        lineLls.forEach {
            addView(it)
        }
    }

    private fun addItemViews() {
        var currentRemainW = rootViewW
        var currentUseW = 0
        var currentLineIndex = 1
        itemViews.forEach {
            // On an empty line getChildAt(-1) returns null, so the first item on each line is
            // tested against the full rootViewW.
            val lastView = currentLl.getChildAt(currentLl.childCount - 1)
            lastView?.apply {
                // Example: rootViewW 300, margin 10, items of width 100. The third item sees used
                // 220 and remaining 80, so it starts a new line.
                currentUseW += measuredWidth + itemRowMargin
                currentRemainW = rootViewW - currentUseW
            }

            // The previous item's width and itemRowMargin are added to the used width before the
            // check, so the first item on a line is tested against the full rootViewW.
            if (it.measuredWidth > currentRemainW) {
                // currentLineIndex counts lines from 1. The item that would open line maxLine+1
                // goes to the hook and is still added to the last line. The return leaves
                // addItemViews, so any later items are never added.
                if (currentLineIndex >= maxLine) {
                    // 处理 设置最大行数的情况下 最后一个 放不下的 item
                    handleMaxLineLastItem(it, currentRemainW)
                    currentLl.addView(it)
                    return
                }
                // 创建新的 一行
                currentLl = createLineLl(true)
                currentLineIndex++
                currentRemainW = rootViewW
                currentUseW = 0
            } else if (it.measuredWidth == currentRemainW) {
                // An item that exactly fills the remaining width drops its right margin. These are
                // the LinearLayout params set in createItemViews.
                val layoutParams = it.layoutParams as LayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
            }
            currentLl.addView(it)
        }
    }

    private fun clean() {
        lineLls.clear()
        itemViews.clear()
        removeAllViews()
    }


    /**
     * This does nothing by default. A subclass gets the item that did not fit and the width left,
     * before that item is added to the last line.
     */
    open fun handleMaxLineLastItem(view: View, remainW: Int) {

    }


    // 创建 多行的 item views
    private fun createItemViews() {
        (0 until dataSize).forEach { itemPosition ->
            val view = LayoutInflater.from(context).inflate(
                layoutId, null
            )
            // A null element skips binding, but its view is still measured and laid out.
            data?.get(itemPosition)?.let {
                bindItemData(itemPosition, view, it)
            }

            // An UNSPECIFIED measure gives the item's own size regardless of the parent.
            // addItemViews compares that width with the room left.
            view.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            itemViews.add(view)
            val layoutParh = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each item gets the right margin that addItemViews adds to the used width.
            layoutParh.setMargins(0, 0, itemRowMargin, 0)
            view.layoutParams = layoutParh
        }
    }


    /**
     * A line's width is fixed to rootViewW, and only lines after the first get itemLineMargin on
     * top. Adding the line to lineLls is what lets addLine attach it.
     */
    private fun createLineLl(hasTopMargin: Boolean): LinearLayout {
        val lineLl = LinearLayout(context)
        lineLl.orientation = HORIZONTAL
        val layoutParams = LayoutParams(
            rootViewW,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (hasTopMargin) {
            layoutParams.setMargins(0, itemLineMargin, 0, 0)
        }
        lineLl.layoutParams = layoutParams
        lineLls.add(lineLl)
        return lineLl
    }

    /**
     * 绑定item 数据
     *
     * @param itemPosition item 位置
     * @param itemView    item 的 view
     * @param itemData    item 数据
     * */
    abstract fun bindItemData(itemPosition: Int, itemView: View, itemData: T)

    fun getData() = data
    fun setData(mData: List<T>?) {
        this.data = mData
        refresh()
    }

    fun getDataSize(): Int {
        return data?.size ?: 0
    }

    companion object {
        /**
         * A node of a free list linked through next. obtain reuses the head of sRecycleBin when
         * there is one, and otherwise allocates a new node.
         */
        class ItemViewTarget {
            var next: ItemViewTarget? = null

            var child: View? = null

            companion object {
                private var sRecycleBin: ItemViewTarget? = null
                private val sRecycleLock = Any()
                private var sRecycledCount = 0
                fun obtain(child: View): ItemViewTarget {
                    var target: ItemViewTarget
                    // The lock guards the bin head and the count. child is set after unlocking,
                    // since the popped target is no longer reachable from the bin.
                    synchronized(sRecycleLock) {
                        target = if (sRecycleBin == null) {
                            ItemViewTarget()
                        } else {
                            val temp = sRecycleBin!!
                            sRecycleBin = temp.next
                            // Clearing next detaches the popped node from the rest of the pool.
                            temp.next = null
                            sRecycledCount--
                            temp
                        }
                    }
                    target.child = child
                    return target
                }
            }
        }
    }

}
