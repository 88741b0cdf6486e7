/*
 * Relays RecyclerView scrolling to the items from ItemListHelper.listItems(null): each onScrolled
 * passes dy to every item's onItemSelected, and the idle state calls every item's onFinished.
 */
package com.daltato.pointer.exposure.nested

import androidx.recyclerview.widget.RecyclerView
import app.data.collections.ItemListHelper

class NestedExposureScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val itemList = ItemListHelper.listItems(null)
            itemList.forEach {
                it.onFinished()
            }

        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Fetched again on each callback and never cached in the listener.
        val itemList = ItemListHelper.listItems(null)
        itemList.forEach {
            it.onItemSelected(dy)
        }
    }

}
