package netcore

import app.meta.ManifestMetaReader

/**
 * The app backend's base URL: the system property `family.api.baseUrl` when a run sets one, else
 * the manifest's `API_BASE_URL` meta-data.
 */
object ApiConfig {
    /**
     * A system property overrides the manifest, so a run can point at another backend without a
     * rebuild.
     */
    fun baseUrl(): String? = System.getProperty("family.api.baseUrl")
        ?: ManifestMetaReader.readMetaData(appcontext.AppContext.getContext())?.getString("API_BASE_URL")

    /** The log service the app's events are uploaded to. */
    fun logsUrl(): String? = System.getProperty("family.logs.baseUrl")
        ?: ManifestMetaReader.readMetaData(appcontext.AppContext.getContext())?.getString("LOGS_BASE_URL")
}
