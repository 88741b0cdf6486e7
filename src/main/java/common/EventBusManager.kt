package common

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the app's registered screens; the last one registered and still alive is the current one.
 */
class EventBusManager private constructor() {
    private val activities = mutableListOf<WeakReference<Activity>>()

    /**
     * Skips entries whose activity has been collected.
     */
    val currentActivity: Activity?
        @Synchronized get() = activities.lastOrNull { it.get() != null }?.get()

    @Synchronized
    fun register(activity: Activity) {
        // Drops dead entries and this activity's earlier entry, so it moves to the end and becomes
        // current.
        activities.removeAll { it.get() == null || it.get() === activity }
        activities += WeakReference(activity)
    }

    @Synchronized
    fun unregister(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    companion object {
        private val instance = EventBusManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
