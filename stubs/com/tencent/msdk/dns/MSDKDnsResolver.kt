/*
 * Stand-in for Tencent's HTTPDNS SDK (com.tencent.msdk.dns), a DNS service that no registry here
 * serves: names are resolved by the platform's resolver and answered in the SDK's form, addresses
 * joined by ';' ("0" when none).
 */
package com.tencent.msdk.dns

import java.net.InetAddress

class MSDKDnsResolver private constructor() {
    fun getAddrByName(hostname: String): String = try {
        InetAddress.getAllByName(hostname).joinToString(";") { it.hostAddress ?: "" }
    } catch (e: Exception) {
        "0"
    }

    companion object {
        private val instance = MSDKDnsResolver()

        @JvmStatic
        fun getInstance() = instance
    }
}
