/*
 * Passes a JSON payload down a list of interceptors, each step wrapping the new request in a chain
 * one index further along.
 */
package app.interceptor

import interception.Interceptor
import org.json.JSONObject

class InterceptorChain(val interceptors: List<Interceptor>, private val pointer: JSONObject, private val index: Int) : Interceptor.Chain {

    override val payload: JSONObject
        get() = pointer

    fun proceed(request: JSONObject?) {
        // Stops silently at the end of the list or on a null request.
        if (index < interceptors.size && request != null) {
            val next = InterceptorChain(interceptors, request, index + 1)
            interceptors[index].intercept(next)
        }
    }
}
