/*
 * Feeds a ViewPager2 from a fixed list of fragments, hosted by an activity or a parent fragment,
 * with each page position mapping straight to the same list index.
 */
package com.daltato.widget.view.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class CustomFragmentStateAdapter : FragmentStateAdapter {
    private var list: List<Fragment>


    constructor(fragmentActivity: FragmentActivity, list: List<Fragment>) : super(fragmentActivity) {
        this.list = list
    }

    constructor(fragment: Fragment, list: List<Fragment>) : super(fragment) {
        this.list = list
    }

    /**
     * Hands back the list's own instance rather than building a new fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
