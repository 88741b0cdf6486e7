/*
 * One process-wide AnalyticsHub, created on the first getInstance() call under a lock, hands out
 * its single EventReporter as the PointerListener.
 */
package analytics

import reporter.PointerListener

/** Where the app reports its events. */
class AnalyticsHub private constructor() {
    private val reporter = EventReporter()

    fun getReporter(): PointerListener = reporter

    companion object {
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AnalyticsHub() }

        fun getInstance() = INSTANCE
    }
}
