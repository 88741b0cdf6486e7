/*
 * Resolves hostnames through MSDKDnsResolver, but only for names ending in a suffix from
 * hostWhitelist; any other name returns null. resolveHost checks the whitelist first, then splits
 * the resolver's semicolon-separated reply into InetAddress values.
 */
package app.dns

import com.tencent.msdk.dns.MSDKDnsResolver
import logging.Logger
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

object DnsUtil {
    /*所请求域名以名单中的后缀结尾时才通过 MSDKDnsResolver 解析*/
    var hostWhitelist: ArrayList<String?> = ArrayList<String?>()

    val hostCache: MutableMap<String, String> = LinkedHashMap()

    fun resolveHost(hostname: String): List<InetAddress>? {
        Logger.log("DnsUtil", "$hostname:hostname can not be null")
        if (!matchesWhitelist(hostname)) {
            return null
        } else {
            val ipStringResult: String =
                MSDKDnsResolver.getInstance().getAddrByName(hostname)
            val ipStrings: Array<String> = ipStringResult.split(";".toRegex()).toTypedArray()
            Logger.log("DnsUtil", "ips$ipStringResult")
            if (ipStrings.isEmpty()) {
                return Collections.emptyList()
            } else {
                val result = ArrayList<InetAddress>(ipStrings.size)
                for (ip in ipStrings) {
                    // Entries equal to "0" are skipped rather than parsed.
                    if ("0" == ip) {
                        continue
                    }
                    // An entry that InetAddress cannot parse is dropped, so the list may be
                    // shorter than the reply, or empty.
                    try {
                        val address = InetAddress.getByName(ip)
                        result.add(address)
                    } catch (e: UnknownHostException) {
                    }
                }
                return result
            }
        }
    }


    /**
     * Plain string suffix check over every non-null entry: with suffix "a.com", "img.a.com"
     * matches. Null entries are ignored, and an empty whitelist matches nothing.
     */
    fun matchesWhitelist(hostname: String): Boolean {
        var result = false
        for (suffix in hostWhitelist) {
            if (suffix != null && hostname.endsWith(suffix)) {
                result = true
            }
        }
        return result
    }
}
