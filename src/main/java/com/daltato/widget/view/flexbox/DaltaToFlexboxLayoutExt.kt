@file:JvmName("DaltaToFlexboxLayoutKt")

package com.daltato.widget.view.flexbox

import androidx.databinding.BindingAdapter

@BindingAdapter("daltaToTageData")
fun setDaltaToFlexboxTagData(view: DaltaToFlexboxLayout, value: List<String>?) {
    if (value != null) {
        // The cast throws if the bound list is not an ArrayList; a null value leaves the current
        // data unchanged.
        view.data = value as ArrayList<String>
    }
}
