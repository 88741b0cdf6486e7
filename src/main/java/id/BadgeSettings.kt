package id

/**
 * How the app badge is kept: by JPush once it is registered, else by the launcher's own API.
 */
object BadgeSettings {
    private var launcherClass: String? = null
    private var jPushRegistered = false

    fun configure(launcherClassName: String) {
        launcherClass = launcherClassName
    }

    fun setJPushRegistered(registered: Boolean) {
        jPushRegistered = registered
    }

    fun usesJPush(): Boolean = jPushRegistered

    /**
     * Badges count as supported once configure names a launcher class, whether or not JPush is
     * registered.
     */
    fun supportsBadge(): Boolean = launcherClass != null

    fun launcherClassName(): String? = launcherClass
}
