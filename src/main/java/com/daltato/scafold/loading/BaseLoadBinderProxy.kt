/*
 * Counts overlapping loads and exposes a single on/off loading flag, plus the view that shows it.
 * addResource watches Resource values and drives setLoading through the handle callbacks.
 * setLoading keeps loadCount so that loadingState flips only at the first start and at the last
 * finish. showLoadingView renders whichever value an observer passes to it.
 */
package com.daltato.scafold.loading

import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.daltato.data.protocol.Resource
import com.daltato.data.protocol.handle
import com.daltato.widget.image.LoadingView

class BaseLoadBinderProxy : ILoadBinder() {
    val loadingState = MediatorLiveData<Boolean>()
    var loadCount: Int = 0
    var loadingView: LoadingView? = null
    override fun <S> addResource(resource: LiveData<S>, removeOnResultChanged: Boolean?) {
        this.loadingState.addSource(resource) {
            // Values that are not a Resource are ignored. Removal happens only in the second and
            // third callbacks, so a source stays attached through its loading values, and each
            // loading value adds to the count again.
            if (it is Resource<*>) {
                it.handle({
                    this.setLoading(true)
                }, {
                    this.setLoading(false)
                    if (removeOnResultChanged == true) {
                        this.loadingState.removeSource(resource)
                    }
                }, {
                    this.setLoading(false)
                    if (removeOnResultChanged == true) {
                        this.loadingState.removeSource(resource)
                    }
                })
            }
        }
    }

    /**
     * Example: two starts give a count of 2 and emit true once. One finish leaves 1 with no
     * change, and the second reaches 0 and sets false. An extra finish drops the count to -1,
     * which is clamped back to 0 and emits false again.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadCount++
            if (loadCount == 1) {
                this.loadingState.value = true
            }
        } else {
            loadCount--
            if (loadCount <= 0) {
                loadCount = 0
                this.loadingState.value = false
            }
        }
    }

    fun showLoadingView(show: Boolean) {
        this.loadingView?.run {
            this.bringToFront()
            this.isVisible = show
            if (show) {
                this.startLoading()
            } else {
                this.stopLoading()
            }
        }
    }

    override fun onDestroy() {
        this.loadingView = null
    }

}
