/*
 * Extension helpers on Resource that run callbacks by state and read data or error fields without
 * casts at the call site. doSuccess and doError return the receiver so they can be chained, while
 * doLoading and handle return nothing. Each extractor returns null when the receiver is not the
 * matching subclass, and a null callback is simply skipped.
 */
package com.daltato.data.protocol

/**
 * 处理状态回调的扩展
 */
inline fun <T> Resource<T>.doLoading(noinline block: (() -> Unit)? = null) {
    if (this is Resource.Loading && block != null) (block())
}

inline fun <T> Resource<T>.doSuccess(noinline block: ((Resource.Success<T>) -> Unit)? = null): Resource<T> {
    if (this is Resource.Success && block != null) (block(this))
    return this
}

inline fun <T> Resource<T>.doError(noinline block: ((Resource.Error) -> Unit)? = null): Resource<T> {
    if (this is Resource.Error && block != null) (block(this))
    return this
}

inline fun <T> Resource<T>.getData(): T? {
    return if (this is Resource.Success) {
        data
    } else null
}

inline fun Resource<*>.getSucceeded(): Boolean {
    // A Success holding null data counts as not succeeded, so Success(null) gives false.
    return if (this is Resource.Success<*> && data != null) {
        true
    } else false
}

inline fun <T> Resource<T>.getErrorCode(): String? {
    return if (this is Resource.Error) {
        errorCode
    } else null
}

inline fun <T> Resource<T>.getErrorMsg(): String? {
    return if (this is Resource.Error) {
        errorMsg
    } else null
}

inline fun <T> Resource<T>.getErrorData(): Any? {
    return if (this is Resource.Error) {
        data
    } else null
}

inline fun <T> Resource<T>.getException(): Throwable? {
    return if (this is Resource.Error) {
        exception
    } else null
}

inline fun <T> Resource<T>.getErrorException(): Exception? {
    return if (this is Resource.Error) {
        // A cause that is a Throwable but not an Exception, such as java.lang.Error, gives null
        // here.
        exception as? Exception
    } else null
}

inline fun Resource<*>.handle(
    noinline loading: ((Resource.Loading) -> Unit)? = null,
    noinline success: ((Resource.Success<*>) -> Unit)? = null,
    noinline error: ((Resource.Error) -> Unit)? = null
) {
    when {
        this is Resource.Loading -> loading?.invoke(this)
        this is Resource.Success<*> -> success?.invoke(this)
        this is Resource.Error -> error?.invoke(this)
    }
}

inline fun <T> Resource<T>.successOr(default: T): T {
    return if (this is Resource.Success) {
        // A Success whose data is null also falls back to default.
        data ?: default
    } else {
        default
    }
}
