/*
 * Builds a main-thread HandlerDispatcher once, backed by an asynchronous Handler on the main
 * Looper, with createHandler choosing how to obtain that Handler for the running API level.
 */
package app.runtime

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object ChoreographerCompat {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Returns null on failure.
     */
    val compat: HandlerDispatcher? = kotlin.runCatching {
        MainChoreographer(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @VisibleForTesting
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }
        // From API 28 Handler.createAsync is public and is reached here by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        // Below API 28 the hidden (Looper, Callback, boolean) constructor is tried with async set
        // to true.
        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            Handler(looper)
        }
    }
}
