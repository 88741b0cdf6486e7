/*
 * Turns a fetch function supplied by the caller into observable list data plus a numeric load
 * state. Values fed through addResource push true into sourceTrigger, and listData and
 * pagedListData switch to a fresh fetch on each such value; refreshListData does the same on
 * refreshTrigger. Every resource a fetch emits passes through applyResource, which sets loadState
 * and steps page back in the error callback. fetchSource must be set before any trigger fires, or
 * sourceOf throws.
 */
package com.daltato.scafold.list.impl.daltato

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.daltato.data.protocol.IBaseList
import com.daltato.data.protocol.Resource
import com.daltato.data.protocol.data
import com.daltato.data.protocol.handle
import com.daltato.scafold.list.api.daltato.IListUIFuc
import livedata.mapWithCallback

class ListUIFucImpl<T, R : IBaseList<T>> : IListUIFuc<T, R>() {
    var fetchSource: (() -> LiveData<Resource<R>>)? = null
    val sourceTrigger = MediatorLiveData<Boolean>()
    val refreshTrigger = MutableLiveData<Boolean>()
    var page = 1

    /**
     * Only the arrival of a trigger value matters, not its content. While observed, this and
     * pagedListData each invoke the fetch function separately, so when both are observed each
     * trigger starts two fetches.
     */
    val listData: LiveData<List<T>?> = sourceTrigger.switchMap {
        sourceOf().invoke().mapWithCallback({
            applyResource(it)
            it is Resource.Success<*>
        }) {
            it?.data?.listData
        }
    }
    val pagedListData: LiveData<List<T>?> = sourceTrigger.switchMap {
        sourceOf().invoke().mapWithCallback({
            applyResource(it)
            it is Resource.Success<*>
        }) {
            it?.data?.listData
        }
    }
    val refreshListData =
        refreshTrigger.switchMap {
            sourceOf().invoke().mapWithCallback({
                applyResource(it)
                it is Resource.Success<*>
            }) {
                it?.data?.listData
            }
        }
    val loadState = MediatorLiveData<Int>()

    /**
     * When removeOnChanged is true the source is dropped after its first value, which makes it a
     * one-shot trigger.
     */
    override fun <S> addResource(resource: LiveData<S>, removeOnChanged: Boolean?) {
        this.sourceTrigger.addSource(resource) {
            this.sourceTrigger.value = true
            if (removeOnChanged == true) {
                sourceTrigger.removeSource(resource)
            }
        }
    }

    fun sourceOf(): (() -> LiveData<Resource<R>>) =
        fetchSource ?: throw Exception("请先调用 setFetchData")

    /**
     * The three callbacks map to loadState 0 (showLoading), 2 (showSuccess) and 1 (showError); a
     * null resource leaves loadState and page untouched.
     */
    fun applyResource(resource: Resource<*>?) {
        if (resource == null) return
        resource.handle({ this.showLoading() }, {
            this.showSuccess()
        }, {
            // For example, page 3 becomes 2 here before the error state is shown.
            this.page--
            this.showError()
        })
    }

    fun showError() {
        this.loadState.value = 1
    }

    fun showSuccess() {
        this.loadState.value = 2
    }

    fun showLoading() {
        this.loadState.value = 0
    }

    override fun onDestroy() {
    }
}
