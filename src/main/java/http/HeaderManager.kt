package http

import android.os.Build
import app.network.NetHeaderFilter
import appcontext.AppContext
import common.ApkInstaller

/** The headers every request to the app's backend carries. */
object HeaderManager {
    private val failedUrls = mutableListOf<String>()
    /**
     * Read once, when headers are first asked for.
     */
    private val appVersion by lazy { ApkInstaller.getVersionName(AppContext.getContext()) }

    fun getCommonHeaders(): Map<String, String> {
        // A linked map keeps the headers in this order.
        return linkedMapOf("platform" to "android", "os_version" to Build.VERSION.RELEASE, "app_version" to appVersion, "package" to AppContext.getContext().packageName)
    }

    /** Headers of an API version; the version names itself in a header when given. */
    fun getHeaders(filter: NetHeaderFilter): Map<String, String>? = filter.version?.let { mapOf("api-version" to it) }

    /** Remembers a URL whose request failed. */
    fun reportFailedUrl(url: String) {
        // Adds lock on the list itself; any reader must lock the same object.
        synchronized(failedUrls) { failedUrls.add(url) }
    }
}
