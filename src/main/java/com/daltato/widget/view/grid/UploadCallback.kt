/*
 * Single-method sink for upload status; NineGridLayout exposes one as uploadCallback.
 */
package com.daltato.widget.view.grid

interface UploadCallback {
    fun upload(uploadStatus: UploadStatus)
}
