/*
 * Derives a channel name from the process name by splitting it on ".", applying S() to the parts
 * and translating the result through CHANNEL_MAP. The is* properties compare against that
 * translated name.
 */
package app.support

import info.AppInfo
import of.S

object ChannelType {

    private val CHANNEL_MAP = mapOf(
        "H576E6CC7" to "H576E6CC7",
        "gcdkxj" to "gcdkxj",
        "gongdijigong" to "gdjg",
        "gdzh" to "gdzh",
        "ypjgjz" to "ypjgjz",
        "saas" to "saas",
        "cloud_project" to "daltato_cloud",
        "machine" to "jixie"
    )

    /**
     * Computed once on first read, and if anything throws, "" is cached for the rest of the
     * process.
     */
    private val channel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        try {
            val processName = AppInfo.processName()
            val name = processName.split(".").S().let {
                // For example, "gongdijigong" becomes "gdjg" and "machine" becomes "jixie", while
                // names not in the map pass through unchanged.
                CHANNEL_MAP[it] ?: it
            }
            name
        } catch (e: Exception) {
            ""
        }
    }

    val channelName: String
        get() = channel

    /**
     * Compares against the mapped value, so a process resolving to "gongdijigong" matches isGdjg,
     * not this literal.
     */
    inline val isGcdkxj: Boolean
        get() = "gcdkxj" == channelName

    inline val isGdjg: Boolean
        get() = "gdjg" == channelName

    inline val isSaas: Boolean
        get() = "saas" == channelName
}
