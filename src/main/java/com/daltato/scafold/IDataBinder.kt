/*
 * Base for binders that attach LiveData resources to a screen: subclasses receive resources
 * through addResource, and bindLifecycle registers the binder so its onDestroy hook fires.
 */
package com.daltato.scafold

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent

abstract class IDataBinder : LifecycleObserver {

    /**
     * 绑定生命周期,将自身注册为生命周期观察者
     */
    @CallSuper
    open fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
    }

    /**
     * Overrides inherit this default of true for removeAfter.
     */
    abstract fun <S : Any?> addResource(resource: LiveData<S>, removeAfter: Boolean? = true)
}
