package util

import android.net.Uri

object UriUtils {
    /** The query parameters of [uri], the first value of each name. */
    fun getQueryParams(uri: Uri): Map<String, String> =
        uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
}
