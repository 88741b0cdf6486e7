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
}
