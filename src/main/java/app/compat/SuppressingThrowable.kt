/*
 * Attaches one exception as suppressed to another. It uses Throwable.addSuppressed when the
 * detected SDK level is at least 19, and otherwise defers to a_2's implementation.
 */
package app.compat

import tf.a_2

internal open class SuppressingThrowable : a_2() {
    override fun a(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.a(cause, exception)
        }
    }

    fun isAtLeastSdk(needLevel: Int): Boolean {
        val currentVersion = VersionHolder.sdkVersion
        // An unknown version counts as new enough. For example, sdkVersion 18 with needLevel 19
        // gives false.
        return currentVersion == null || currentVersion >= needLevel
    }

    object VersionHolder {
        @JvmField
        val sdkVersion: Int?

        init {
            var version: Int? = null
            try {
                // Reflection avoids a compile-time reference to android.os.Build. If the lookup
                // fails, the catch leaves the version unknown.
                val clas = Class.forName("android.os.Build\$VERSION")
                val field = clas.getField("SDK_INT")
                val ver = field.get(null)
                if (ver is Int) {
                    version = ver
                }
            } catch (e: Throwable) {
                // version stays unknown
            }

            // Zero or negative readings are treated as unknown.
            sdkVersion = if (version != null && version > 0) version
            else null
        }
    }
}
