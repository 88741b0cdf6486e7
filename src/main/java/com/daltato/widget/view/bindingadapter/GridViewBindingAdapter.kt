/*
 * Binding adapter that binds a BaseGridViewAdapter to the GridView and hands it the bound list; a
 * null adapter turns both steps into no-ops.
 */
package com.daltato.widget.view.bindingadapter

import android.widget.GridView
import androidx.databinding.BindingAdapter
import com.daltato.widget.view.grid.BaseGridViewAdapter

/***
 * @param [adapter] 适配器
 * @param [data] 设置默认数据
 */
@BindingAdapter("adapter", "data")
fun GridView.setAdapter(
    adapter: BaseGridViewAdapter<*>?,
    data: List<*>?
) {
    // 设置适配器
    adapter?.bindToGridView(this)
    // 设置默认数据
    adapter?.setNewData(data)
    this.numColumns
}
