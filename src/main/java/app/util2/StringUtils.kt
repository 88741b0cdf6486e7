package app.util2

object StringUtils {

    /**
     * Check if string is not null and not empty
     *
     * @param string string to check
     * @return true if not null and not empty
     */
    fun isNonEmpty(string: String?): Boolean {
        // Whitespace-only strings count as non-empty; only null or length zero fail.
        return string != null && string.isNotEmpty()
    }

}
