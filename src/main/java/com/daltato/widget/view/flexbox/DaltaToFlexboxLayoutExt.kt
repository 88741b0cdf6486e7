@file:JvmName("DaltaToFlexboxLayoutKt")

package com.daltato.widget.view.flexbox

import androidx.databinding.BindingAdapter

@BindingAdapter("daltaToTageData")
fun setDaltaToFlexboxTagData(view: DaltaToFlexboxLayout, value: List<String>?) {
    if (value != null) {
        // A list that is not an ArrayList is copied into one; a null value leaves the current
        // data unchanged.
        view.data = value as? ArrayList<String> ?: ArrayList(value)
    }
}
