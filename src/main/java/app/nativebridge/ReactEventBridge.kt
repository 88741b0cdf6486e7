/*
 * Holds one ReactContext set from outside and forwards named string events to JavaScript through
 * the device event emitter. Any send is silently dropped while no context is set.
 */
package app.nativebridge

import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter

object ReactEventBridge {

    private var reactContext: ReactContext? = null

    fun setReactContext(context: ReactContext?) {
        reactContext = context
    }

    fun sendEvent(eventName: String, payload: String?) {
        val context = reactContext
        if (context != null) {
            context.getJSModule(RCTDeviceEventEmitter::class.java)?.emit(eventName, payload)
        }
    }
}
