/*
 * Writes fine-level task log lines and formats nanosecond durations as fixed-width, rounded s, ms
 * or µs strings.
 */
package app.task

fun logTask(task: Task, queue: TaskQueue, message: String) {
  writeTaskLog(task, queue, message)
}

fun formatDuration(ns: Long): String {
  // Each threshold sits 500 units below the next unit, so 999_500 ns takes the ms branch: (999_500
  // + 500_000) / 1_000_000 = 1 ms rather than 1000 µs.
  val rnd = when {
    ns <= -999_500_000 -> "${(ns - 500_000_000) / 1_000_000_000} s "

    ns <= -999_500 -> "${(ns - 500_000) / 1_000_000} ms"

    ns <= 0 -> "${(ns - 500) / 1_000} \u00b5s"

    ns < 999_500 -> "${(ns + 500) / 1_000} \u00b5s"

    ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"

    else -> "${(ns + 500_000_000) / 1_000_000_000} s "
  }

  // Right-aligns the result to six characters so log columns line up.
  return "%6s".format(rnd)
}

private fun writeTaskLog(task: Task, queue: TaskQueue, message: String) {
  TaskRunner.logger.get().fine("${queue.name} ${"%-22s".format(message)}: ${task.name}")
}
