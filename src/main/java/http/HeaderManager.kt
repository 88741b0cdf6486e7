package http

import android.os.Build
import app.network.NetHeaderFilter
import appcontext.AppContext

/** The headers every request to the app's backend carries. */
object HeaderManager {
    private val failedUrls = mutableListOf<String>()

    fun getCommonHeaders(): Map<String, String> {
        val context = AppContext.getContext()
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        return linkedMapOf("platform" to "android", "os_version" to Build.VERSION.RELEASE, "app_version" to version, "package" to context.packageName)
    }

    /** Headers of an API version; the version names itself in a header when given. */
    fun getHeaders(filter: NetHeaderFilter): Map<String, String>? = filter.version?.let { mapOf("api-version" to it) }

    /** Remembers a URL whose request failed. */
    fun reportFailedUrl(url: String) {
        synchronized(failedUrls) { failedUrls.add(url) }
    }
}
