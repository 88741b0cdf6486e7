/*
 * A shared pool of two threads with an unbounded queue, created on first use. Core threads stop
 * after three idle seconds.
 */
package app.preload

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object BackgroundExecutor {

    private val threadPool by lazy {
        ThreadPoolExecutor(
            2, 2, 3L, TimeUnit.SECONDS, LinkedBlockingDeque()
        ).apply {
            allowCoreThreadTimeOut(true)
        }
    }

    fun getExecutor(): ThreadPoolExecutor = threadPool

    fun execute(runnable: Runnable) {
        // submit wraps the runnable in a Future that is discarded, so an exception it throws is
        // stored there rather than reported by the thread.
        getExecutor().submit(runnable)
    }

}
