/*
 * Hands out key-value stores from ServiceContainer, either the default one or one looked up by id,
 * and caches services that ServiceFactory builds, keyed by their Class. The cache makes each
 * requested type be created once and then reused.
 */
package app.storage

import app.storage3.KeyValueStore
import app.storage3.ServiceContainer
import app.storage3.ServiceFactory
import java.util.concurrent.ConcurrentHashMap

object ServiceLocator {
    // 线程安全的缓存池
    private val serviceCache = ConcurrentHashMap<Class<*>, Any>()

    /**
     * 获取默认的service
     */
    fun getDefaultService(): KeyValueStore {
        return ServiceContainer.getDefault()
    }

    /**
     * 首次调用创建service，后续调用返回缓存中已创建的service
     */
    @Synchronized
    fun <T> getService(service: Class<T>): T {
        // Synchronized, so two threads asking at once share one service.
        var instance = serviceCache[service]
        if (instance == null) {
            // A new ServiceFactory is made on each cache miss, and the !! throws if it returns
            // null, so a null service is never stored in the map.
            instance = ServiceFactory().createService(service)
            serviceCache[service] = instance!!
        }
        return instance as T
    }

    /**
     * 按serviceId返回service
     */
    fun getServiceById(serviceId: String): KeyValueStore {
        return ServiceContainer.forId(serviceId)
    }
}
