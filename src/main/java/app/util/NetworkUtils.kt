/*
 * Reports the device's connectivity: the active network from ConnectivityManager, the first
 * non-loopback IPv4 address, and a coarse network class. getNetworkType builds on
 * getActiveNetworkInfo. It maps Wi-Fi directly, maps mobile subtypes to 5G, 4G, 3G or 2G, and maps
 * other transports to unknown. When no network is available, it reports NETWORK_NO.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import appcontext.AppContext
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

/**
 * 网络相关帮助类
 */

class NetworkUtils {
    /**
     * label is the display text for each network class.
     */
    enum class NetworkType private constructor(val label: String) {
        NETWORK_WIFI("wifi"), NETWORK_5G("5G"), NETWORK_4G("4G"), NETWORK_3G("3G"),
        NETWORK_2G("2G"), NETWORK_UNKNOWN("其他"), NETWORK_NO("no")
    }

    /**
     * The companion is named Helper, so these functions can be called as
     * NetworkUtils.getNetworkType() or as NetworkUtils.Helper.getNetworkType().
     */
    companion object Helper {
        /**
         * 获取当前可用的网络
         */
        @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
        fun getActiveNetworkInfo(): NetworkInfo? {
            // Returns null when the service is not a ConnectivityManager.
            val connectivityManager = AppContext.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Null when the service is unavailable or when no network is currently active.
            return connectivityManager?.activeNetworkInfo
        }

        /**
         * 获取本地 IP 地址
         */
        fun getLocalIpAddress(): String {
            try {
                // Interfaces and addresses are visited in the order the system enumerates them.
                // With both Wi-Fi and cellular up, the address returned depends on that order.
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            return inetAddress.hostAddress
                        }
                    }
                }
            } catch (e: SocketException) {
            }

            // Reached when no interface has a matching address or when enumeration throws
            // SocketException.
            return ""
        }

        /**
         * 获取网络连接类型
         *
         * @return 网络类型
         */
        @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
        fun getNetworkType(): NetworkType? {
            // NETWORK_NO stays the result whenever info is null or reports that it is not
            // available.
            var netType: NetworkType? = NetworkType.NETWORK_NO
            var info: NetworkInfo? = getActiveNetworkInfo()
            if (info != null && info!!.isAvailable()) {
                if (info!!.getType() == ConnectivityManager.TYPE_WIFI) {
                    // WIFI
                    netType = NetworkType.NETWORK_WIFI
                } else if (info!!.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 移动网络
                    when (info!!.getSubtype()) {

                        // NR is the 5G radio subtype.
                        TelephonyManager.NETWORK_TYPE_NR -> {
                            netType = NetworkType.NETWORK_5G
                        }

                        // IWLAN, which is cellular service carried over Wi-Fi, is counted with LTE
                        // as 4G.
                        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> {
                            netType = NetworkType.NETWORK_4G
                        }

                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
                        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_B,
                        TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_TD_SCDMA ->
                            netType = NetworkType.NETWORK_3G

                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_GSM,
                        TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_IDEN ->
                            netType = NetworkType.NETWORK_2G
                        else -> // 未知
                            netType = if (info!!.getSubtypeName().equals("TD-SCDMA", ignoreCase = true) || info!!.getSubtypeName().equals("WCDMA", ignoreCase = true) || info!!.getSubtypeName().equals("CDMA2000", ignoreCase = true))
                                // Subtypes not listed fall back to the subtype name. For example,
                                // "wcdma" matches while ignoring case and gives 3G, and any other
                                // name gives NETWORK_UNKNOWN.
                                NetworkType.NETWORK_3G
                            else
                                NetworkType.NETWORK_UNKNOWN
                    }
                } else {
                    // Transports that are neither Wi-Fi nor mobile, such as Ethernet, are reported
                    // as unknown.
                    netType = NetworkType.NETWORK_UNKNOWN
                }
            }
            return netType
        }
    }
}
