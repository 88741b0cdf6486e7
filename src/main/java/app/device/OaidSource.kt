package app.device

/**
 * The device's OAID, once the OAID provider has answered ([setOaid]).
 */
object OaidSource {
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var oaid: String? = null

    fun setOaid(value: String?) {
        oaid = value
    }

    /**
     * Null until setOaid is called, or when it was given null.
     */
    fun getOaid(): String? = oaid
}
