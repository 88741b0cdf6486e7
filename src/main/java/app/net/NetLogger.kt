/*
 * Thin wrappers over Logger that tag network messages "NetRequest" and pointer messages "Pointer".
 * A helper formats a map for those logs.
 */
package app.net

import logging.Logger

object NetLogger {

    @JvmStatic
    fun logNetRequest(content: String) {
        Logger.i("NetRequest", content)
    }

    @JvmStatic
    fun logNetRequestDebug(content: String) {
        Logger.d("NetRequest", content)
    }

    /**
     * For example, {a=1, b=2} becomes "[\ta:1\tb:2\t]", and an empty map gives "[\t]".
     */
    fun mapToString(mapContent: Map<String, String>): String {
        return StringBuilder().let {
            it.append("[\t")
            for (entry in mapContent) {
                it.append(entry.key)
                it.append(":")
                it.append(entry.value)
                it.append("\t")
            }
            it.append("]")
            it
        }.toString()
    }

    fun logPointer(content: String) {
        Logger.d("Pointer", content)
    }
}
