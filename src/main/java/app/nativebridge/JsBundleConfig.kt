package app.nativebridge

import app.support.AppConfig
import app.net.NetEnvManager
import app.storage3.Service2
import app.storage.ServiceLocator

object JsBundleConfig {

    private val store = lazy {
        ServiceLocator.getServiceById("YpFamilyConfig")
    }

    val store2: Service2 get() = store.value

    val isBundleFromCodePush: Boolean
        get() {
            val defaultValue = !AppConfig.isDebug
            return store2.getBoolean("jsBundleFromCodePush", defaultValue) ?: defaultValue
        }

    val isBundleFromMetro: Boolean
        get() {
            val defaultValue = AppConfig.isDebug
            return store2.getBoolean("jsBundleFromMetro", defaultValue) ?: defaultValue
        }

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
        store2.putBoolean("jsBundleFromMetro", false)
        store2.putBoolean("jsBundleFromCodePush", true)
    }

    fun useMetroBundle() {
        store2.putBoolean("jsBundleFromMetro", true)
        store2.putBoolean("jsBundleFromCodePush", false)
    }
}
