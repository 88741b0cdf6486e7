/*
 * Declares the worker configuration endpoint as a suspending GET request to /config/worker,
 * returning ConfigEntity wrapped in YpFamilyRequestInfo.
 */
package app.worker.config

import com.daltato.family.dialog.upgradation.entity.ConfigEntity
import com.daltato.net.family.YpFamilyRequestInfo
import retrofit2.http.GET

/**
 * 工人端配置接口
 */
interface WorkerConfigApi {
    @GET("/config/worker")
    suspend fun fetchWorkerConfig(): YpFamilyRequestInfo<ConfigEntity>
}
