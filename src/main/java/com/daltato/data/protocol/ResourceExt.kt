package com.daltato.data.protocol

/** The data of a successful result, else null. */
val <T> Resource<T>.data: T?
    get() = (this as? Resource.Success<T>)?.data

/** Runs the block for this result's state. */
fun <T> Resource<T>.handle(
    onLoading: () -> Unit = {},
    onSuccess: (T) -> Unit = {},
    onError: (Resource.Error) -> Unit = {}
) = when (this) {
    is Resource.Loading -> onLoading()
    is Resource.Success -> onSuccess(data)
    is Resource.Error -> onError(this)
}
