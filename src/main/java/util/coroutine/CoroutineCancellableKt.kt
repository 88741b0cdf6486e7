/*
 * Starts or resumes coroutines through their dispatcher in cancellable mode, and reports any
 * exception thrown during startup to the completion continuation.
 */
@file:OptIn(InternalCoroutinesApi::class)

package util.coroutine

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

internal fun Continuation<*>.resumeWithException(e: Throwable): Unit {
    resumeWith(Result.failure(e))
    // The exception is rethrown after completion is resumed, so the caller of resumeCancellable or
    // startCoroutineCancellable still sees it.
    throw e
}

public fun Continuation<Unit>.resumeCancellable(completion: Continuation<*>): Unit =
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }

internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    runSafely(completion) {
        // The coroutine is created unintercepted and then wrapped by the context's interceptor, so
        // its first step goes through the dispatcher; onCancellation is passed on to
        // resumeCancellableWith.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    }


@Suppress("NOTHING_TO_INLINE")
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
