/*
 * Combines a loading binder and an error binder behind ICombinationUIBinder, forwarding each
 * resource to both with the same removeAfter flag and exposing them through getters.
 */
package com.daltato.scafold.combination_ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.daltato.scafold.error.IErrorBinder
import com.daltato.scafold.loading.ILoadBinder

class CombinationUIBinderImpl(private val loadBinder: ILoadBinder, private val errorBinder: IErrorBinder) :
        ICombinationUIBinder() {

    override fun <S : Any?> addResource(resource: LiveData<S>, removeAfter: Boolean?) {
        loadBinder.addResource(resource, removeAfter)
        errorBinder.addResource(resource, removeAfter)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // Registers this object first, then each sub-binder, so every one gets its own lifecycle
        // callbacks and observers.
        super.bindLifecycle(lifecycleOwner)
        loadBinder.bindLifecycle(lifecycleOwner)
        errorBinder.bindLifecycle(lifecycleOwner)
    }

    override fun getErrorBinder(): IErrorBinder {
        return errorBinder
    }

    override fun getLoadBinder(): ILoadBinder {
        return loadBinder
    }
}
