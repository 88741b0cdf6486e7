package app.net

/** Told when the backend environment is switched. */
fun interface NetEnvChangeListener {
    /**
     * Takes no argument, so the listener must look up the current environment itself.
     */
    fun onNetEnvChanged()
}
