/*
 * Lifecycle observer that, when its owner is destroyed, removes itself from the owner and calls
 * the stored Unregistrar.
 */
package com.daltato.utils.keyboardvisibilityevent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import keyboard.Unregistrar

class KeyboardVisibilityListener : LifecycleObserver {

    /**
     * Both lateinit fields must be set before ON_DESTROY arrives, or reading them throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var owner: LifecycleOwner

    internal lateinit var unregistrar: Unregistrar

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        owner.lifecycle.removeObserver(this)
        unregistrar.unregister()
    }

}
