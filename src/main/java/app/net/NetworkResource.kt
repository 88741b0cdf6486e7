/*
 * Turns a suspend request that returns a BaseEntity into LiveData on the IO dispatcher. It emits
 * Loading, then either Success with the mapped data or Error.
 */
package app.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.daltato.data.protocol.BaseEntity
import com.daltato.data.protocol.Resource
import app.support.AppConfig
import logging.Logger
import kotlinx.coroutines.Dispatchers

object NetworkResource {

    /**
     * 获取网络数据的通用处理
     *
     * [fetchNetData] 添加`suspend`的网络请求方法
     *
     * T 为：response 中的 data
     *
     */
    fun <T, E : BaseEntity<T>> get(
        fetchNetData: suspend () -> E
    ) = getMapped<T, T, E>(fetchNetData) {
        // Identity mapping, so get emits the entity's data unchanged.
        it
    }

    fun <R, T, E : BaseEntity<R>> getMapped(
        fetchNetData: suspend () -> E,
        mapSuccess: suspend (R) -> T
    ): LiveData<Resource<T>> = liveData(Dispatchers.IO) {
        try {
            emit(Resource.Loading)

            val entity = fetchNetData()

            // isOK decides the outcome. On failure the Error keeps the entity's code, msg and raw
            // data, and mapSuccess is not called.
            if (entity.isOK()) {
                emit(Resource.Success(mapSuccess(entity.data), entity.msg))
            } else {
                Logger.e(entity.msg)
                emit(Resource.Error(entity.code, entity.msg, data = entity.data))
            }
        } catch (e: Exception) {
            if (AppConfig.isDebug) {
                e.printStackTrace()
            }
            Logger.e("发起请求时出错：${e.message}")
            emit(Resource.Error(exception = e))
        }
    }
}
