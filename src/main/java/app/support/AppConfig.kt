package app.support

object AppConfig {

    /**
     * Stays false until setIsGcdkxj is called.
     */
    private var mIsGcdkxj: Boolean = false

    val isGcdkxj: Boolean
        get() = mIsGcdkxj

    fun setIsGcdkxj(isGcdkxj: Boolean) {
        mIsGcdkxj = isGcdkxj
    }

    /** A debug build: more logging, longer timeouts, the environment switch. */
    var isDebug: Boolean = false

    /** Running against a test environment rather than production. */
    var isTestEnv: Boolean = false
}
