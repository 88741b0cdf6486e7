package id

import notification.PushCallback

/**
 * Where the push services find the app's push handler and the listeners of arrived notifications.
 */
object PushRegistry {
    private var callback: PushCallback? = null
    private val listeners = mutableListOf<(String?) -> Unit>()

    fun setCallback(callback: PushCallback?) {
        this.callback = callback
    }

    fun getCallback(): PushCallback? = callback

    /**
     * The list itself is returned, so later additions show through to holders of it.
     */
    fun getListeners(): List<(String?) -> Unit> = listeners
}
