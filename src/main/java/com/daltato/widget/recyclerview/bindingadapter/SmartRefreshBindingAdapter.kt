/*
 * Data-binding adapters that drive a SmartRefreshLayout from XML attributes. The refresh and
 * load-more callbacks only call onChange on the bound InverseBindingListener, so data binding
 * reads the attribute back through its inverse adapter. The setup attribute builds and installs a
 * ClassicsFooter with its own drawable, color and texts.
 */
package com.daltato.widget.recyclerview.bindingadapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingListener
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.daltato.widget.recyclerview.R

@BindingAdapter("loadStatus")
fun setLoadStatus(view: SmartRefreshLayout, loadStatus: Int?) {
    // Statuses 1 and 2 take the same path. Any other value, null included, changes nothing.
    when (loadStatus) {
        2 -> {
            view.l()
            view.q()
        }

        1 -> {
            view.l()
            view.q()
        }
    }
}

@BindingAdapter("onLoadMore")
fun setOnLoadMoreListener(view: SmartRefreshLayout, onLoadMoreListener: InverseBindingListener) {
    // The lambda is the only link to the view model: each load-more trigger becomes one onChange
    // call.
    view.I({
        onLoadMoreListener.onChange()
    })
}

@BindingAdapter("onRefresh")
fun setOnRefreshListener(view: SmartRefreshLayout, onRefreshListener: InverseBindingListener) {
    view.J {
        onRefreshListener.onChange()
    }
}

@BindingAdapter("refreshControl")
fun setRefreshControl(view: SmartRefreshLayout, refreshing: Boolean) {
    // True and false route to two different layout calls.
    if (refreshing) {
        view.j()
    } else {
        view.q()
    }
}

@BindingAdapter("setup")
fun SmartRefreshLayout.setup(enabled: Boolean?) {
    val footerView = ClassicsFooter(context)
    footerView.setProgressDrawable(
        ContextCompat.getDrawable(
            footerView.context,
            R.drawable.widget_id_svg_blue_loading
        )
    )
    // parseColor reads this as an ARGB hex string, so the first byte is the alpha.
    footerView.setAccentColor(Color.parseColor("#73000000"))
    // These texts are written to fields on the ClassicsFooter class, not on footerView, so they
    // are shared beyond this one footer instance.
    ClassicsFooter.l = "加载中..."
    ClassicsFooter.p = "- 没有更多内容了 -"
    this.L(footerView)
}
