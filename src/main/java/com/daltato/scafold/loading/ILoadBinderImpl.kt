/*
 * Delegates loading bookkeeping to a BaseLoadBinderProxy and, once bound to a lifecycle owner,
 * mirrors the proxy's loadingState onto a LoadingView on screen.
 */
package com.daltato.scafold.loading

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.daltato.widget.image.LoadingView

class ILoadBinderImpl : ILoadBinder() {
    val proxy = BaseLoadBinderProxy()
    override fun <S> addResource(resource: LiveData<S>, removeOnResultChanged: Boolean?) {
        this.proxy.addResource(resource, removeOnResultChanged)
    }

    override fun setLoading(isLoading: Boolean) {
        this.proxy.setLoading(isLoading)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        super.bindLifecycle(lifecycleOwner)
        // The observer follows the owner's lifecycle. For an Activity the view is created once, on
        // the first value, and laid over the whole window through decorView. For other owners
        // loadingView stays null unless it is assigned from outside, so showLoadingView does
        // nothing.
        this.proxy.loadingState.observe(lifecycleOwner) {
            if (lifecycleOwner is Activity) {
                if (this.proxy.loadingView == null) {
                    this.proxy.loadingView = LoadingView(lifecycleOwner).apply {
                        setOnClickListener {
                            // Consume clicks so they don't reach the views underneath
                        }
                    }
                    val rootView = lifecycleOwner.window.decorView as ViewGroup
                    rootView.addView(this.proxy.loadingView)
                }
            }
            this.proxy.showLoadingView(it)
        }
    }
}
