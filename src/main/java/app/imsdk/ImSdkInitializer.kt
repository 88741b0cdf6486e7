/*
 * Runs every registered ImInitTask once, with a context and observer flag, guarded by a shared
 * initialized flag, so initializers must be assigned before the first init call.
 */
package app.imsdk

import android.content.Context
import app.callback.ImInitTask
import logging.Logger

object ImSdkInitializer {
    @JvmField
    var initialized = false

    fun init(context: Context, addObserver: Boolean? = false) {
        if (!initialized) {
            Logger.log("init im sdk start from push")
            initializers?.forEach {
                // a failing task must not stop the remaining ones
                try {
                    it.onResult(context, addObserver)
                } catch (_: Throwable) {
                }
            }
        } else {
            Logger.log("no need to init again")
        }
        // Set even when initializers is null, so tasks assigned afterwards are never run by later
        // init calls.
        initialized = true
    }

    @JvmField
    var initializers: List<ImInitTask>? = null

}
