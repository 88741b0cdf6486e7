/*
 * Sets up the React Native host with the Hermes engine and the app's packages. On start it
 * initialises the app context, MMKV storage, the persisted network environment, and the WeChat
 * keys from the manifest metadata.
 */
package com.daltato.family.app

import app.meta.ManifestMetaReader
import app.net.NetEnvManager
import app.nativebridge.ReactEventBridge
import app.storage.MmkvInitializer
import app.storage.ServiceLocator
import appcontext.AppContext
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.shell.MainReactPackage
import share.DebugConfig
import com.daltato.family.react.modules.FamilyReactPackage

class MainApplication : Hilt_MainApplication(), ReactApplication {

    private val host = object : ReactNativeHost(this) {
        override fun getUseDeveloperSupport() = false

        override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage(), FamilyReactPackage())

        override fun getJSMainModuleName() = "index"

        override fun getJavaScriptExecutorFactory(): JavaScriptExecutorFactory = HermesExecutorFactory()

        // Each React context the manager creates is passed to ReactEventBridge once it is
        // initialised, so the bridge holds the latest context.
        override fun createReactInstanceManager(): ReactInstanceManager =
            super.createReactInstanceManager().also { manager ->
                manager.addReactInstanceEventListener { ReactEventBridge.setReactContext(it) }
            }
    }

    override val reactNativeHost: ReactNativeHost
        get() = host

    override fun onCreate() {
        // super.onCreate() runs first so the Hilt base class sets up injection before the rest of
        // this method.
        super.onCreate()
        AppContext.init(this)
        MmkvInitializer.initMmkv(this)
        // Fetched after MMKV is initialised; the environment is written and read under the key
        // netEnv in this service.
        val config = ServiceLocator.getServiceById("YpFamilyConfig")
        // The reader turns a null stored value into an empty string.
        NetEnvManager.init({ config.putString("netEnv", it) }, { config.getString("netEnv", "").orEmpty() })
        // readMetaData may return null, and then the WeChat keys aren't saved.
        ManifestMetaReader.readMetaData(this)?.let {
            with(ManifestMetaReader) { DebugConfig.saveWxConfig(this@MainApplication, it.getWxAppId(), it.getWxAppSecret()) }
        }
    }
}
