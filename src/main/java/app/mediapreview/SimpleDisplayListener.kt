/*
 * Open DisplayListener with empty bodies, so subclasses override only the needed method.
 */
package app.mediapreview

open class SimpleDisplayListener : DisplayListener {

    // 默认空实现
    override fun onPageSelected(position: Int) {}

    override fun onVisibilityChanged(visibility: Boolean) {}
}
