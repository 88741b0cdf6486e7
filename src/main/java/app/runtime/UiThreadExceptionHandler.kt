/*
 * Coroutine exception handler that, on API 26 and 27 only, passes exceptions to the thread's
 * uncaught exception pre-handler, found by reflection and cached.
 */
package app.runtime

import android.os.Build
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class UiThreadExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Holds this as a marker for "not looked up yet", since null is a valid cached result meaning
     * the method is unavailable. Volatile makes the cached value visible to other threads.
     */
    @Volatile
    private var _preHandler: Any? = this

    /**
     * Returns the {@code Thread.getUncaughtExceptionPreHandler} method, or null if it is unavailable
     */
    fun preHandlerMethod(): Method? {
        val current = _preHandler
        if (current !== this) {
            return current as Method?
        }
        val method = try {
            val m = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            val modifiers = m.modifiers
            // A method that exists but is not both public and static is treated as unavailable.
            m.takeIf { Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) }
        } catch (ignored: Throwable) {
            null
        }
        // Concurrent first calls may each do the lookup and store the same result.
        _preHandler = method
        return method
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // On API 26 and 27 the exception is passed to the thread's uncaught exception pre-handler
        if (Build.VERSION.SDK_INT in (Build.VERSION_CODES.O until Build.VERSION_CODES.P)) {
            // The method is static, so invoke gets a null receiver; a null or non-handler result
            // is ignored.
            val preHandler: Any? = preHandlerMethod()?.invoke(null)
            if (preHandler is Thread.UncaughtExceptionHandler) {
                preHandler.uncaughtException(Thread.currentThread(), exception)
            }
        }
    }
}
