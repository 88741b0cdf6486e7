/*
 * Adds a regex input filter to an EditText and keeps any filters already on it, such as a length
 * limit.
 */
package com.daltato.widget.bindingadapter

import android.text.InputFilter
import android.view.Gravity
import android.widget.EditText
import android.widget.Toast
import androidx.databinding.BindingAdapter
import java.util.regex.Pattern

/**
 * 装配输入正则过滤器
 */
@BindingAdapter(requireAll = false, value = ["filter", "tips"])
internal fun addFilter(view: EditText, regex: String, tips: String?) {
    val pattern = Pattern.compile(regex)
    // Only the text being inserted is tested, not the whole field. A mismatch replaces the
    // insertion with an empty string and shows the tip if one is given, while returning null keeps
    // the input as typed.
    val inputFilter = InputFilter { source, _, _, _, _, _ ->
        val matcher = pattern.matcher(source.toString())
        if (!matcher.matches()) {
            if (!tips.isNullOrEmpty()) {
                Toast.makeText(view.context, tips, Toast.LENGTH_SHORT).apply {
                    this.setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
            ""
        } else null
    }
    val list = view.filters.toMutableList().apply { add(inputFilter) }
    view.filters = list.toTypedArray()
}
