/*
 * Binding adapter that maps horDp and verDp to the divider spacing, treating null as 0.
 */
@file:JvmName("TypeOfWorkFlexBoxViewKt")

package com.daltato.widget.view.flexbox

import androidx.databinding.BindingAdapter

@BindingAdapter("horDp", "verDp")
fun TypeOfWorkFlexBoxView.divider(hor: Float? = 0f, ver: Float? = 0f) {
    setDivider(hor ?: 0f, ver ?: 0f)
}
