/*
 * Contract for factories that check a parent, create views by type and wrap them as ItemHolder.
 */
package app.gesture2

import android.view.View
import android.view.ViewGroup

internal interface ViewHolderFactory {
    fun accepts(parent: ViewGroup): Boolean

    fun createView(parent: ViewGroup, viewType: Int): View

    fun toHolder(view: View): ItemHolder
}
