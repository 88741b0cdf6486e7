/*
 * Keeps two boolean flags in a KeyValueStore from ServiceLocator that choose where the JS bundle
 * is loaded from. The getters fall back to build-type defaults, and both use methods write both
 * flags so that they stay opposite.
 */
package app.nativebridge

import app.support.AppConfig
import app.net.NetEnvManager
import app.storage3.KeyValueStore
import app.storage.ServiceLocator

object JsBundleConfig {

    private val lazyStore = lazy {
        ServiceLocator.getServiceById("YpFamilyConfig")
    }

    val store: KeyValueStore get() = lazyStore.value

    val isBundleFromCodePush: Boolean
        get() {
            // Release builds default to CodePush and debug builds default to Metro until one of
            // the use methods has written the flags.
            val defaultValue = !AppConfig.isDebug
            return store.getBoolean("jsBundleFromCodePush", defaultValue) ?: defaultValue
        }

    val isBundleFromMetro: Boolean
        get() {
            val defaultValue = AppConfig.isDebug
            return store.getBoolean("jsBundleFromMetro", defaultValue) ?: defaultValue
        }

    /**
     * Release builds return an empty string. In debug the result starts as TEST and is cleared if
     * runForEnv invokes onEnv0 or onEnv1, while onEnv2 leaves it unchanged.
     */
    fun resolveTestValue(): String {
        return if (AppConfig.isDebug) {
            var result = "TEST"
            NetEnvManager.runForEnv(
                onEnv2 = { },
                onEnv0 = { result = "" },
                onEnv1 = { result = "" }
            )
            result
        } else ""
    }

    fun useCodePushBundle() {
        store.putBoolean("jsBundleFromMetro", false)
        store.putBoolean("jsBundleFromCodePush", true)
    }

    fun useMetroBundle() {
        store.putBoolean("jsBundleFromMetro", true)
        store.putBoolean("jsBundleFromCodePush", false)
    }
}
