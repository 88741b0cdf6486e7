/*
 * A row holder that sets the text of a child view by id, and a subclass that also binds the row
 * through data binding.
 */
package com.daltato.widget.recyclerview.xrecyclerview.adpter.viewholder

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Returns the holder so that calls can be chained.
     */
    fun setText(@IdRes viewId: Int, value: CharSequence?) = apply {
        itemView.findViewById<TextView>(viewId).text = value
    }
}

/** A row bound through data binding. */
open class BaseDataBindingHolder<B : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    val dataBinding: B? = DataBindingUtil.bind(view)
}
