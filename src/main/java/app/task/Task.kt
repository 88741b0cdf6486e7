package app.task

import okhttp3.internal.concurrent.TaskQueue

abstract class Task(
    val name: String,
    val isDaemon: Boolean = true
) {
  /**
   * Runs the task; returns -1L when it's not scheduled to run again.
   */
  abstract fun execute(): Long

  var nextExecuteTime: Long = -1L

  var queue: TaskQueue? = null
    private set

  fun attachQueue(queue: TaskQueue) {
    // Attaching again to the same queue is allowed; a different queue throws
    // IllegalStateException.
    if (this.queue === queue) return
    check(this.queue == null) { "task is in multiple queues" }
    this.queue = queue
  }

  override fun toString(): String = name
}
