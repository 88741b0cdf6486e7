/*
 * Data binding adapters that drive an IEmptyView's message and loading state; views that do not
 * implement IEmptyView are ignored.
 */
package com.daltato.widget.recyclerview.bindingadapter

import android.view.View
import androidx.databinding.BindingAdapter
import com.daltato.widget.recyclerview.xrecyclerview.empty_view.IEmptyView

@BindingAdapter(value = ["emptyMsg"])
fun setEmptyMsg(view: View, msg: String?) {
    (view as? IEmptyView)?.emptyMeg(msg)
}

@BindingAdapter("loadStatus")
fun setLoadStatus(view: View, status: Int?) {
    val emptyView = view as? IEmptyView ?: return

    // Status 0 calls loading, 1 calls loadFail and 2 calls loadFinish; null or any other code
    // changes nothing.
    when (status) {
        2 -> emptyView.loadFinish()
        0 -> {
            emptyView.loading()
        }
        1 -> {
            emptyView.loadFail()
        }
    }
}
