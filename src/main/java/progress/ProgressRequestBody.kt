/*
 * Wraps an OkHttp request body so that every write reports the running total of bytes sent to a
 * ProgressListener. Content type and length come from the wrapped body unchanged.
 */
package progress

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

interface ProgressListener {
    fun onProgress(current: Long)
}

/** A request body that tells how many bytes of it have been written. */
class ProgressRequestBody(private val body: RequestBody, private val listener: ProgressListener) : RequestBody() {
    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength() = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        var written = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: okio.Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // A running total: chunks of 3000 and then 2000 bytes report 3000, then 5000.
                written += byteCount
                listener.onProgress(written)
            }
        }.buffer()
        body.writeTo(counting)
        // Pushes bytes still held in the buffer through the counting sink, so the final count is
        // reported.
        counting.flush()
    }
}
