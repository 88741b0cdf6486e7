package interception

import org.json.JSONObject

/** A step an event passes through on its way to the upload. */
interface Interceptor {
    fun intercept(process: Chain)

    interface Chain {
        // May be null, so each step must check before reading it.
        val payload: JSONObject?
    }
}
