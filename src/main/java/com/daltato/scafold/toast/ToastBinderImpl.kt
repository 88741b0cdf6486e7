/*
 * Merges error messages from every registered LiveData source into one MediatorLiveData, which
 * observers read to show messages. showToast filters out null or empty text before it publishes
 * anything.
 */
package com.daltato.scafold.toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.daltato.data.protocol.Resource
import com.daltato.data.protocol.doError
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 提示框默认实现
 */
class ToastBinderImpl : IToastBinder() {

    val messageLiveData = MediatorLiveData<String>()

    var enabled: AtomicBoolean = AtomicBoolean(true)

    override fun <S> addResource(resource: LiveData<S>, ignoreEmpty: Boolean?) {
        // TODO 未使用 ignoreEmpty
        messageLiveData.addSource(resource) {
            // Only Resource emissions are inspected, and values of any other type are ignored.
            // doError decides whether the message block runs.
            if (it is Resource<*>) {
                it.doError {
                    showToast(it.errorMsg)
                }
            }
        }
    }

    /**
     * 错误信息不为空时发出提示
     */
    fun showToast(errorMsg: String?) {
        // Null or empty messages never reach observers. Setting value must happen on the main
        // thread, as LiveData requires.
        if (errorMsg.isNullOrEmpty()) {
            return
        }
        messageLiveData.value = errorMsg
    }
}
