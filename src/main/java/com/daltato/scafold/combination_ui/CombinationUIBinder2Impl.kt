package com.daltato.scafold.combination_ui

import androidx.lifecycle.LiveData
import com.daltato.scafold.error.fragment.IErrorBinder2
import com.daltato.scafold.loading.fragment.ILoadBinder2

/**
 * Both lateinit binders must be assigned before addResource, or the first call throws.
 */
class CombinationUIBinder2Impl : ICombinationUI2Binder() {
    lateinit var loadBinder: ILoadBinder2
    lateinit var errorBinder: IErrorBinder2

    /**
     * Each resource goes to both binders, so one source drives the loading and error state.
     */
    override fun <S : Any?> addResource(resource: LiveData<S>, removeAfter: Boolean?) {
        loadBinder.addResource(resource, removeAfter)
        errorBinder.addResource(resource, removeAfter)
    }
}
