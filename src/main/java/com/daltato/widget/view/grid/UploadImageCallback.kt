/*
 * Separate upload callbacks for each event, keyed by upload token; success also carries the
 * uploaded file's http path.
 */
package com.daltato.widget.view.grid

/**
 *描述:  自定义上传回调
 */
interface UploadImageCallback {
    fun onProgress(uploadToken: String, progress: Int)
    fun onFailure(uploadToken: String, msg: String)
    fun onCancel(uploadToken: String)
    fun onSuccess(uploadToken: String, httpPath: String)
}
