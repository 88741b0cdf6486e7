/*
 * A sealed set of upload events, each keyed by an upload token. Progress carries a number;
 * success, cancel and failure also carry the UploadType, and success adds a url.
 */
package com.daltato.widget.view.grid

sealed class UploadStatus {
    class OnProgress(val uploadToken: String, val process: Int) : UploadStatus()
    class OnSuccess(
        val uploadToken: String,
        val url: String,
        val uploadType: UploadType,
        val data: Map<String, Any?>? = null
    ) : UploadStatus()

    class OnCancel(val uploadToken: String, val uploadType: UploadType) : UploadStatus()
    class OnFailure(val uploadToken: String, val uploadType: UploadType) : UploadStatus()
}
