/*
 * Performs a switch-map into result: each upstream value is mapped to a LiveData that replaces the
 * previously watched source, and only values accepted by filter are written to result. The result,
 * sourceMapper and filter fields must be set before the first onChanged.
 */
package com.daltato.scafold.ktx

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class SwitchMapCustomObserver : Observer<Any?> {
    lateinit var result: MediatorLiveData<Any?>
    lateinit var sourceMapper: Function<Any?, LiveData<Any?>>
    var currentSource: LiveData<Any?>? = null
    lateinit var filter: (Any?) -> Boolean


    companion object {
        private inline fun dispatchIfMatch(
            isCanMap: (Any?) -> Boolean,
            result: MediatorLiveData<Any?>,
            it: Any?
        ) {
            if (isCanMap(it)) {
                result.value = it
            }
        }
    }

    override fun onChanged(it: Any?) {
        val newSource = sourceMapper.apply(it)
        // When the same LiveData instance comes back, the existing subscription is kept rather
        // than re-added.
        if (currentSource === newSource) {
            return
        }
        currentSource?.let {
            result.removeSource(it)
        }
        // A null mapped source leaves result with no source attached.
        currentSource = newSource
        currentSource?.let {
            result.addSource(it) { value ->
                dispatchIfMatch(filter, result, value)
            }
        }
    }
}
