/*
 * Open PreviewCallback whose onShow and onHide do nothing until overridden.
 */
package app.mediapreview

open class SimplePreviewCallback : PreviewCallback {
    override fun onShow() {}


    override fun onHide() {}
}
