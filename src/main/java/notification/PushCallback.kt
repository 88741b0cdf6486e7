package notification

import android.content.Context

/**
 * The app's handler of push messages: notification events (0 arrived, 1 opened, 2 dismissed) and
 * custom messages.
 */
interface PushCallback {
    /**
     * Context and message data may both be null; check before use.
     */
    fun onNotifyMessage(code: Int, context: Context?, messageData: String?)

    fun onCustomMessage(context: Context?, message: String?)
}
