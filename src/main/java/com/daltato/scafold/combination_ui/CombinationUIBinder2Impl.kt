/*
 * Forwards each added resource to a loading binder and an error binder; both lateinit fields must
 * be set before addResource, and bindLifecycle is not passed on to them.
 */
package com.daltato.scafold.combination_ui

import androidx.lifecycle.LiveData
import com.daltato.scafold.IDataBinder
import com.daltato.scafold.error.IErrorBinder
import com.daltato.scafold.loading.ILoadBinder

class CombinationUIBinder2Impl : IDataBinder() {
    lateinit var loadBinder: ILoadBinder
    lateinit var errorBinder: IErrorBinder

    override fun <S : Any?> addResource(resource: LiveData<S>, removeAfter: Boolean?) {
        loadBinder.addResource(resource, removeAfter)
        errorBinder.addResource(resource, removeAfter)
    }
}
