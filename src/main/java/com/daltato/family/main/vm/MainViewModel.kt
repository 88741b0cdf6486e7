/*
 * Exposes app configuration as LiveData that is fetched again on each requestConfig call. Each new
 * trigger value makes switchMap drop the previous repository source and observe a fresh
 * fetchConfig. Only successful results are mapped to their payload through getData.
 */
package com.daltato.family.main.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel

import repository.ConfigRepository

import com.daltato.data.protocol.getData
import com.daltato.family.dialog.upgradation.entity.ConfigEntity

import livedata.LiveDataUtils

class MainViewModel : ViewModel() {

    private val repository by lazy { ConfigRepository() }
    private val configTrigger = MutableLiveData<Boolean>()

    /**
     * 获取 App 信息
     */
    fun requestConfig() {
        configTrigger.value = true
    }


    val configData: LiveData<ConfigEntity?> = configTrigger.switchMap {
        LiveDataUtils.mapSuccess(repository.fetchConfig()) { resource -> resource?.getData() }
    }
}
