package app.storage

import app.service.AppService
import app.service.ServiceContainer
import app.service.ServiceFactory
import java.util.concurrent.ConcurrentHashMap

object ServiceLocator {
    // 线程安全的缓存池
    private val serviceCache = ConcurrentHashMap<Class<*>, Any>()

    /**
     * 获取默认的service
     */
    fun getDefaultService(): AppService {
        return ServiceContainer.getDefaultService()
    }

    /**
     * 首次调用创建service，后续调用返回缓存中已创建的service
     */
    fun <T> getService(service: Class<T>): T {
        // Check then create is not atomic, so two threads may both build a service, and the last
        // put wins.
        var instance = serviceCache[service]
        if (instance == null) {
            instance = ServiceFactory().create(service)
            serviceCache[service] = instance
        }
        // Unchecked cast; it is correct only because the entry is keyed by its own class.
        return instance as T
    }

    /**
     * 按serviceId返回service
     */
    fun getServiceById(serviceId: String): AppService {
        return ServiceContainer.getServiceById(serviceId)
    }
}
