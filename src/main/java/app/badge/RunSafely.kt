package app.badge

/** Runs a launcher-specific badge call; a launcher that refuses it changes nothing. */
internal inline fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        // Only Exception is caught, and it is just logged; errors still propagate.
        e.printStackTrace()
    }
}
