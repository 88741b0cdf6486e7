/*
 * Lifecycle callbacks for a transfer keyed by id, where the annotations mark whether each call
 * arrives on the main thread or a worker thread.
 */
package callback

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

interface TransferCallback {
    @MainThread
    fun onStarted(id: Int)

    @WorkerThread
    fun onProgress(id: Int, progress: Float)

    @WorkerThread
    fun onCompleted(id: Int)

    @MainThread
    fun onSuccess(id: Int, size: Long, path: String)

    @MainThread
    fun onFailure(id: Int, message: String)
}
