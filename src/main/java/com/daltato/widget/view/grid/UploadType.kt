/*
 * A two-case sealed choice of upload channel, carried by UploadStatus events.
 */
package com.daltato.widget.view.grid

sealed class UploadType {
    object Oss : UploadType()
    object Http : UploadType()
}
