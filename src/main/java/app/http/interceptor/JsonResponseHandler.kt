/*
 * Returning true stops JsonResponseInterceptor from offering the JSON to later handlers.
 */
package app.http.interceptor

import okhttp3.Request
import org.json.JSONObject

interface JsonResponseHandler {
    fun handle(call: Request, json: JSONObject?): Boolean
}
