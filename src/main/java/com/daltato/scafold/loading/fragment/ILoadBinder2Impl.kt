/*
 * Shows a loading overlay for a lifecycle owner. The proxy holds the loading state and the
 * registered resources. This class observes that state and, the first time it changes for a
 * Fragment, creates a LoadingView over the hosting window. addResource and setLoading pass
 * straight to the proxy.
 */
package com.daltato.scafold.loading.fragment

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.daltato.scafold.loading.BaseLoadBinderProxy
import com.daltato.scafold.loading.ILoadBinder
import com.daltato.widget.image.LoadingView

/**
 * LoadBinder实现，加载状态交由[BaseLoadBinderProxy]处理
 *
 * @see ILoadBinder
 * @see BaseLoadBinderProxy
 */
class ILoadBinder2Impl : ILoadBinder() {

    val proxy = BaseLoadBinderProxy()

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        super.bindLifecycle(lifecycleOwner)
        proxy.loadingState.observe(lifecycleOwner) { isLoading ->
            onLoadingChanged(lifecycleOwner, isLoading)
        }
    }

    protected fun onLoadingChanged(lifecycleOwner: LifecycleOwner, isLoading: Boolean) {
        if (lifecycleOwner is Fragment) {
            // The view is created and attached only while the proxy has none, so later changes get
            // a null container and only toggle the existing view. A DialogFragment puts the view
            // over its dialog's decor view, and other fragments put it over their activity's decor
            // view. If that window is missing, the view is created but not attached.
            val loadingContainer: ViewGroup? = if (proxy.loadingView == null) {
                proxy.loadingView = LoadingView(lifecycleOwner.context).also {
                    it.setOnClickListener { view -> onLoadingViewClick(view) }
                }
                (if (lifecycleOwner is DialogFragment) lifecycleOwner.dialog?.window?.decorView
                else lifecycleOwner.activity?.window?.decorView) as? ViewGroup
            } else null
            loadingContainer?.addView(proxy.loadingView)
        }
        // This runs for every owner type, so for an owner that is not a Fragment the proxy still
        // gets the state, but this class attaches no view.
        proxy.showLoadingView(isLoading)
    }

    protected fun onLoadingViewClick(view: View) {}

    override fun <S : Any?> addResource(resource: LiveData<S>, ignoreEmpty: Boolean?) =
        proxy.addResource(resource, ignoreEmpty)

    override fun setLoading(retryOnEmpty: Boolean) = proxy.setLoading(retryOnEmpty)

}
