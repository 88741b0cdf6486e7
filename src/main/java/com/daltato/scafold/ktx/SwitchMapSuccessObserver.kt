/*
 * Performs the same switch-map into result as the custom-filter variant, except that a value is
 * written to result only when it is a Resource that handle reports as successful. The whole
 * Resource is forwarded, not its payload. Non-Resource values and other states are dropped, and
 * result and sourceMapper must be set first.
 */
package com.daltato.scafold.ktx

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.daltato.data.protocol.Resource
import com.daltato.data.protocol.handle

internal class SwitchMapSuccessObserver : Observer<Any?> {
    lateinit var result: MediatorLiveData<Any?>
    lateinit var sourceMapper: Function<Any?, LiveData<Any?>>
    var currentSource: LiveData<Any?>? = null

    companion object {
        private inline fun dispatchSuccess(
            result: MediatorLiveData<Any?>,
            it: Any?
        ) {
            (it as? Resource<*>)?.handle(onSuccess = { _ ->
                result.value = it
            })
        }
    }

    override fun onChanged(it: Any?) {
        val newSource = sourceMapper.apply(it)
        // Returning the same LiveData keeps the current subscription.
        if (currentSource === newSource) {
            return
        }
        currentSource?.let {
            result.removeSource(it)
        }
        currentSource = newSource
        currentSource?.let { liveDataResult ->
            result.addSource(liveDataResult) { value ->
                dispatchSuccess(result, value)
            }
        }
    }
}
