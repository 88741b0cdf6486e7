/*
 * Task that invokes its callback and returns -1L, so it is never rescheduled.
 */
package app.task

import callback.Callback

class CallbackTask(private val callback: Callback, private val tag: String, private val enabled: Boolean, name: String, isDaemon: Boolean) : Task(name, isDaemon) {

    override fun execute(): Long {
        callback.invoke()
        return -1L
    }
}
