/*
 * Data-binding adapters that tie a MagicIndicator to a ViewPager or ViewPager2 from XML. Each one
 * only hands the pair to a binding helper.
 */
package com.daltato.widget.bindingadapter

import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.daltato.widget.extend.bindViewPager2New
import com.daltato.widget.magicindicator.MagicIndicator
import com.daltato.widget.magicindicator.ViewPagerHelper

/**
 * Here the attribute sits on the ViewPager itself.
 */
@BindingAdapter("magicIndicator")
fun ViewPager.bindMagicIndicator(magicIndicator: MagicIndicator) =
    ViewPagerHelper.bind(magicIndicator, this)

/**
 * Here the attribute sits on the indicator instead.
 */
@BindingAdapter("viewPager2")
fun bindViewPager2(mi: MagicIndicator, viewPager2: ViewPager2) {
    mi.bindViewPager2New(viewPager2)
}
