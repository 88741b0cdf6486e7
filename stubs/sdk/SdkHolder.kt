/*
 * Stand-in for an outside person-verification SDK that can't be had here. It verifies nobody: every
 * verify answers "not verified" through both callbacks.
 */
package sdk

import android.app.Activity

class SdkHolder private constructor(private val activity: Activity) {
    private var initialized = false

    fun init() {
        initialized = true
    }

    fun getMeta(): Map<String, String> =
        mapOf("package" to activity.packageName, "initialized" to initialized.toString())

    fun verify(key: String, onResult: (Int) -> Unit, onComplete: (Int) -> Unit) {
        onResult(NOT_VERIFIED)
        onComplete(NOT_VERIFIED)
    }

    companion object {
        const val NOT_VERIFIED = -1

        fun create(activity: Activity): SdkHolder? = SdkHolder(activity)
    }
}
