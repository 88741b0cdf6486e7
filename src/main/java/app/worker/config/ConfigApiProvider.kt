/*
 * Asks ApiServiceCreator for a WorkerConfigApi implementation each time it is called.
 */
package app.worker.config

import network.ApiServiceCreator

/**
 * 配置接口的提供者
 */
object ConfigApiProvider {
    
    /**
     * 获取工人端配置 API
     */
    fun createWorkerConfigApi(): WorkerConfigApi {
        return ApiServiceCreator.create(WorkerConfigApi::class.java)
    }
}
