/*
 * Pair of no-argument callbacks for the preview being shown and hidden.
 */
package app.mediapreview

interface PreviewCallback {
    fun onShow()

    fun onHide()
}
