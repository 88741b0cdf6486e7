package pushbind

import android.content.Context
import app.identity.DeviceIdStore
import cn.jpush.android.api.JPushInterface

/**
 * Binds this device's push registration to the device id, so the backend can address it.
 */
class PushRegistrar private constructor() {
    fun bind(context: Context) {
        // Sequence 0 is passed on every call, so results cannot tell calls apart by it.
        JPushInterface.setAlias(context, 0, DeviceIdStore.getUuid())
    }

    companion object {
        val instance: PushRegistrar by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PushRegistrar() }
    }
}
