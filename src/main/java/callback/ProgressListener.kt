/*
 * Callback contract reporting when a transfer with a given id starts and how far it has advanced.
 */
package callback

interface ProgressListener {
    fun onStarted(id: Int)

    fun onProgress(id: Int, progress: Float)
}
