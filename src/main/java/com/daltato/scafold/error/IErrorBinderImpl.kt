/*
 * Activity-side error binder: resources go to a BaseErrorBinderProxy, and once bindLifecycle runs,
 * each merged error is handled by showError while the owner is active. Errors with an exception
 * become a toast, other errors reach the listener set through setErrorListener.
 */
package com.daltato.scafold.error

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.daltato.data.protocol.Resource
import com.daltato.utils.system.toast.ToastUtils
import od.ErrorCallback
import qd.ErrorTip
import ve.NetworkHelper

class IErrorBinderImpl : IErrorBinder() {

    private val proxy = BaseErrorBinderProxy()

    var errorTip: ErrorTip? = null

    override fun <S : Any?> addResource(resource: LiveData<S>, removeAfter: Boolean?) {
        proxy.addResource(resource, removeAfter)
    }

    override fun setErrorListener(errorCallback: ErrorCallback?) {
        proxy.setErrorListener(errorCallback)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        super.bindLifecycle(lifecycleOwner)
        // The callback is read at each delivery, so setErrorListener may be called before or after
        // this.
        proxy.getErrorData().observe(lifecycleOwner, { showError(lifecycleOwner, this, it) })
    }

    companion object {
        fun showError(
            lifecycleOwner: LifecycleOwner,
            errorBinder: IErrorBinderImpl,
            it: Resource.Error
        ) {
            // Owners that are not a FragmentActivity get no handling.
            when (lifecycleOwner) {
                is FragmentActivity -> {
                    // A toast is shown only when the error carries an exception and visible is
                    // false; otherwise the error goes to the callback, if one is set.
                    if (it.exception != null && !errorBinder.visible) {
                        if (NetworkHelper.instance.isConnected()) {
                            ToastUtils(lifecycleOwner).showShort(
                                "网络在开小差，请稍后再尝试"
                            )
                        } else {
                            ToastUtils(lifecycleOwner).showLong("没有网络")
                        }
                    } else {
                        errorBinder.getProxy().callback?.onError(lifecycleOwner, it)
                    }
                }
            }
        }
    }

    fun getProxy() = proxy
}
