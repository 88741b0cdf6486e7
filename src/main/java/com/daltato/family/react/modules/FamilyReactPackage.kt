/*
 * Registers the app's two native modules, UpdateModule and FamilyBridgeModule, each made fresh
 * with the given context, with React Native; it adds no view managers.
 */
package com.daltato.family.react.modules

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The app's own native modules.
 */
class FamilyReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(UpdateModule(reactContext), FamilyBridgeModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
