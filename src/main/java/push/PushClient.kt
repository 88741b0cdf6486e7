package push

import android.content.Context
import app.support.AppConfig
import cn.jpush.android.api.JPushConfig
import cn.jpush.android.api.JPushInterface
import id.BadgeSettings
import id.PushRegistry
import notification.PushCallback

/**
 * The app's push client over JPush: configuration, registration with the app key, and the handler
 * that receives the messages.
 */
class PushClient private constructor() {
    /**
     * Readable by anyone, but set only through configure.
     */
    var fcmAutoRegister = false
        private set
    var fcmForegroundDisplay = false
        private set

    fun configure(fcmAutoRegister: Boolean, fcmForegroundDisplay: Boolean, entryActivity: String) {
        this.fcmAutoRegister = fcmAutoRegister
        this.fcmForegroundDisplay = fcmForegroundDisplay
        BadgeSettings.configure(entryActivity)
    }

    /** Registers with JPush under [appKey]; [callback] gets the registration id ("" until JPush issues one). */
    fun register(context: Context, appKey: String, callback: (String) -> Unit) {
        JPushInterface.setDebugMode(AppConfig.isDebug)
        JPushInterface.init(context, JPushConfig().apply { setjAppKey(appKey) })
        // Marked registered as soon as init returns, even while the registration id is still
        // empty.
        BadgeSettings.setJPushRegistered(true)
        // Runs once, right away; an id issued later by JPush does not reach this callback.
        callback(JPushInterface.getRegistrationID(context))
    }

    fun setHandler(handler: PushCallback) {
        PushRegistry.setCallback(handler)
    }

    companion object {
        /**
         * One client per process, created on first access under a lock.
         */
        val instance: PushClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PushClient() }
    }
}
