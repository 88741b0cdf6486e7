/*
 * Dispatches a React Native event through the UIManagerModule's event dispatcher, and reports a
 * missing module as a descriptive exception.
 */
package app.gesture

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.Event

fun ReactContext.sendEvent(event: Event<*>) {
    try {
        // A null module fails the !! here, which raises the NullPointerException caught below.
        getNativeModule(UIManagerModule::class.java)!!.eventDispatcher.dispatchEvent(event)
    } catch (e: NullPointerException) {
        throw Exception(
            "Couldn't get an instance of UIManagerModule. Gesture Handler is unable to send an event.",
            e
        )
    }
}
