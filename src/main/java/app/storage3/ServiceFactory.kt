/*
 * Creates a dynamic proxy for interface T whose every method call is handed, with its arguments,
 * to MmkvMethodInvoker.
 */
package app.storage3

import app.storage2.MmkvMethodInvoker
import java.lang.reflect.Proxy

class ServiceFactory {
    fun <T> createService(service: Class<T>): T {
        return Proxy.newProxyInstance(service.classLoader, arrayOf<Class<*>>(service)) { _, method, args ->
            return@newProxyInstance try {
                MmkvMethodInvoker(method, args).invoke()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } as T
    }
}
