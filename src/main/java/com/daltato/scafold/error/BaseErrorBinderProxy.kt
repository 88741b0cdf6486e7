/*
 * Merges errors from any number of LiveData sources into one MediatorLiveData that the error
 * binders observe, and holds the listener they call.
 */
package com.daltato.scafold.error

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.daltato.data.protocol.Resource
import com.daltato.data.protocol.handle
import od.ErrorCallback

class BaseErrorBinderProxy : IErrorBinder() {

    private val errorData = MediatorLiveData<Resource.Error>()

    var callback: ErrorCallback? = null

    override fun <S : Any?> addResource(resource: LiveData<S>, removeAfter: Boolean?) {
        // Non-Resource values are ignored; sources are read only while errorData has an active
        // observer.
        errorData.addSource(resource) {
            if (it is Resource<*>) {
                it.handle(
                        onError = {
                            errorData.value = it
                            if (removeAfter == true) {
                                errorData.removeSource(resource)
                            }
                        }
                )
            }
        }
    }

    override fun setErrorListener(listener: ErrorCallback?) {
        callback = listener
    }

    fun getErrorData() = errorData

}
