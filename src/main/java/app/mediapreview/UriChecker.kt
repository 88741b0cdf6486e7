/*
 * Classifies a URL string by case-sensitive prefix; null or empty input makes both checks return
 * false.
 */
package app.mediapreview

internal object UriChecker {

    fun isContentUri(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false

        return url.startsWith("content://")
    }

    fun isHttpUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false

        return url.startsWith("http") || url.startsWith("https")
    }
}
