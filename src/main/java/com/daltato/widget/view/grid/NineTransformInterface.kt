/*
 * Contract for objects that can turn themselves into an UploadStatus.
 */
package com.daltato.widget.view.grid

interface NineTransformInterface {
    fun transformData(): UploadStatus
}
