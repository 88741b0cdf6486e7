/*
 * Runs a suspend block at once on the calling thread instead of dispatching it first.
 * startCoroutineUndispatched feeds the outcome to a completion continuation, while
 * startUndispatchedOrReturn returns it directly for a ScopeCoroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package util.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

internal fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The completion's thread context elements are installed only for the synchronous part of
        // the block, and finally restores them even if it throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this@startCoroutineUndispatched as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A COROUTINE_SUSPENDED result means the block will resume the completion itself later, so
    // completion is resumed here only for an immediate result.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}


@Suppress("UNCHECKED_CAST")
internal fun <T, R> startUndispatchedOrReturn(scope: ScopeCoroutine<T>, receiver: R, block: suspend (R) -> T): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    // makeCompletingOnce returns COMPLETING_WAITING_CHILDREN while child jobs are still active,
    // which is reported as suspension; an exceptional result is thrown, and anything else is
    // unboxed and returned.
    return if (result === COROUTINE_SUSPENDED) result else scope.makeCompletingOnce(result).let {
        when {
            it === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            it is CompletedExceptionally -> throw it.cause
            else -> it.unboxState()
        }
    }
}
