/*
 * Data-binding adapters that drive an AppBarLayout from layout attributes. They expand or collapse
 * it with animation, push it to a given offset through its CoordinatorLayout behaviour, attach
 * offset listeners, and add or remove an extra child view according to two flags.
 */
package com.daltato.widget.bindingadapter

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.BindingAdapter
import com.google.android.material.appbar.AppBarLayout

@BindingAdapter(requireAll = false, value = ["isExpand"])
internal fun setExpanded(view: AppBarLayout, isExpand: Boolean) {
    view.setExpanded(isExpand, true)
}

@BindingAdapter(requireAll = false, value = ["scrollToOffset"])
internal fun AppBarLayout.setAppBarLayoutOffset(offset: Int?) {
    // A null offset is ignored. The bar must be a direct child of a CoordinatorLayout, since its
    // layout params are cast to that type.
    offset ?: return
    val layoutParams = this.layoutParams as CoordinatorLayout.LayoutParams
    val behavior = layoutParams.behavior as AppBarLayout.Behavior?
    behavior?.setTopAndBottomOffset(-offset)
}

@BindingAdapter(requireAll = false, value = ["offsetChangedListener"])
internal fun addOffsetChangedListener(view: AppBarLayout, offsetChangedListener: AppBarLayout.OnOffsetChangedListener) {
    view.addOnOffsetChangedListener(offsetChangedListener)
}

@BindingAdapter(requireAll = false, value = ["bindControlWechat", "isShowService", "weChatView"])
internal fun AppBarLayout.doReLayout(
    bindControlWechat: Boolean?,
    isShowService: Boolean?,
    weChatView: View?
) {
    // Adding needs both flags true, while removal needs either flag false, so a null flag with no
    // false one leaves the view where it is. Index 1 puts it after the first child, which the bar
    // must already have.
    if (bindControlWechat == true && isShowService == true) {
        weChatView?.let {
            if (it.parent == null) {
                this.addView(it, 1)
            }
        }
    } else if ((bindControlWechat == false || isShowService == false) && weChatView != null) {
        this.removeView(weChatView)
    }
}
