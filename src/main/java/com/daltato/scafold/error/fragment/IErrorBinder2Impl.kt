/*
 * Fragment-side counterpart of the activity error binder: resources feed a BaseErrorBinderProxy,
 * and after bindLifecycle each merged error is handled by showError while the fragment's lifecycle
 * is active.
 */
package com.daltato.scafold.error.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.daltato.data.protocol.Resource
import com.daltato.scafold.error.BaseErrorBinderProxy
import com.daltato.scafold.error.IErrorBinder
import com.daltato.utils.system.toast.ToastUtils
import od.ErrorCallback

class IErrorBinder2Impl : IErrorBinder() {

    private val proxy = BaseErrorBinderProxy()

    override fun <S : Any?> addResource(resource: LiveData<S>, removeAfter: Boolean?) {
        proxy.addResource(resource, removeAfter)
    }

    override fun setErrorListener(errorCallback: ErrorCallback?) {
        proxy.setErrorListener(errorCallback)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        super.bindLifecycle(lifecycleOwner)
        proxy.getErrorData().observe(lifecycleOwner, { showError(lifecycleOwner, this, it) })
    }

    companion object {
        fun showError(
            lifecycleOwner: LifecycleOwner,
            errorBinder: IErrorBinder2Impl,
            it: Resource.Error
        ) {
            // Only Fragment owners are handled; unlike the activity version there is no visible
            // check.
            when (lifecycleOwner) {
                is Fragment -> {
                    if (it.exception != null) {
                        // The context and activity null checks keep requireContext and
                        // requireActivity from throwing when the fragment is detached.
                        if (lifecycleOwner.context != null) {
                            ToastUtils(lifecycleOwner.requireContext()).showLong(
                                "网络在开小差，请稍后再尝试"
                            )
                        }
                    } else {
                        // Errors without an exception go to the listener with the host activity as
                        // its owner argument.
                        if (lifecycleOwner.activity != null) {
                            errorBinder.getProxy().callback?.onError(lifecycleOwner.requireActivity(), it)
                        }
                    }
                }
            }
        }
    }

    fun getProxy() = proxy
}
