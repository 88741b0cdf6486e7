/*
 * Drives a paged list screen. Emissions of loadTrigger or refreshTrigger each start a new fetch,
 * only Success data passes through the extractors, and every emission also updates stateLiveData
 * through handleResource. addResource lets any LiveData start a load. The fetch function must be
 * stored before a trigger emits, or the fetchSource accessor throws.
 */
package com.daltato.scafold.list.impl.work_assist

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.daltato.data.protocol.Resource
import com.daltato.data.protocol.data
import com.daltato.data.protocol.handle
import com.daltato.scafold.list.api.work_assist.WorkIListUIFuc
import livedata.LiveDataUtils

internal class WorkListUIFucImpl<T> : WorkIListUIFuc<T>() {
    private var pageNumber: Int = 1
    private var fetchSource: (() -> LiveData<Resource<T>>)? = null
    private val loadTrigger = MediatorLiveData<Boolean>()
    private val refreshTrigger = MutableLiveData<Boolean>()


    /**
     * handleResource runs for every emission, including Loading and Error, before the Success-only
     * filter decides what reaches the extractor.
     */
    val listLiveData = loadTrigger.switchMap {
        LiveDataUtils.filterMap(fetchSource().invoke(), {
            handleResource(it)
            it is Resource.Success
        }, ListDataExtractor)
    }

    /**
     * This lambda calls the fetch function separately, so a load that is observed through both
     * this and listLiveData issues two requests.
     */
    val extraLiveData = loadTrigger.switchMap {
        LiveDataUtils.filterMap(fetchSource().invoke(), {
            handleResource(it)
            it is Resource.Success
        }, ExtraDataExtractor)
    }
    val refreshLiveData = refreshTrigger.switchMap {
        LiveDataUtils.filterMap(fetchSource().invoke(), {
            handleResource(it)
            it is Resource.Success
        }, RefreshDataExtractor)
    }

    /**
     * Holds 0 for loading, 2 for success and 1 for error.
     */
    private val stateLiveData = MediatorLiveData<Int>()


    override fun <S> addResource(source: LiveData<S>, needComplete: Boolean?) {
        // Any emission of source sets loadTrigger to true, whatever its value; when needComplete
        // is true, only the first emission counts because the source is then removed.
        loadTrigger.addSource(source) {
            loadTrigger.value = true
            if (needComplete == true) {
                loadTrigger.removeSource(source)
            }
        }
    }

    private fun fetchSource(): (() -> LiveData<Resource<T>>) {
        return fetchSource ?: throw Exception("请先调用 setFetchData")
    }

    private fun handleResource(it: Resource<*>?) {
        it?.handle({
            showLoading()
        }, {
            showSuccess()
        }, {
            // The page steps back without going below 1: 3 becomes 2, while 1 stays 1.
            if (pageNumber > 1) pageNumber -= 1
            showError()
        })
    }

    fun showError() {
        stateLiveData.value = 1
    }

    fun showSuccess() {
        stateLiveData.value = 2
    }

    fun showLoading() {
        stateLiveData.value = 0
    }

    override fun onDestroy() {

    }

}


// 通用数据提取器
object ListDataExtractor : Function<Resource<*>?, Any?> {
    override fun apply(resource: Resource<*>?): Any? = resource?.data
}

object ExtraDataExtractor : Function<Resource<*>?, Any?> {
    override fun apply(resource: Resource<*>?): Any? = resource?.data
}

object RefreshDataExtractor : Function<Resource<*>?, Any?> {
    override fun apply(resource: Resource<*>?): Any? = resource?.data
}
