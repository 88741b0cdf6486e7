/*
 * Registers the gesture-handler native module and its root and button view managers with React
 * Native, which calls these two factory methods with the application context when it builds the
 * package list.
 */
package app.gesture

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager
import com.swmansion.gesturehandler.react.RNGestureHandlerModule
import com.swmansion.gesturehandler.react.RNGestureHandlerRootViewManager

class GestureHandlerPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A new module instance, bound to the given context, is built on each call.
        return listOf(RNGestureHandlerModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(RNGestureHandlerRootViewManager(), RNGestureHandlerButtonViewManager())
    }
}
