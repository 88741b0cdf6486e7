/*
 * Launches external map apps for navigation, geocoding, route planning and point-of-interest
 * search by putting their URI schemes into view intents. Each launcher follows the same path:
 * check that the target package is installed, check that some activity resolves the intent, then
 * start it. The callback reports only failure: it gets the exception message when startActivity
 * throws, or an empty string when the package is missing, the activity is null or nothing
 * resolves. A successful launch never invokes it.
 */
package app.nativebridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.net.toUri
import logging.Logger

object MapNavigator {

    fun startBaiduNavigation(
        activity: Activity?,
        address: String?,
        city: String?,
        latitude: Double,
        longitude: Double,
        callback: ((String?) -> Unit)?
    ) {
        // Doubles are appended as they are, so latitude 31.2 and longitude 121.5 give
        // location=31.2,121.5. Only address and city are URI-encoded.
        val uri = buildString {
            append("baidumap://map/navi")
            append("?destination=").append(Uri.encode(address))
            append("&content=").append(Uri.encode(city))
            append("&coord_type=bd09ll")
            append("&location=").append(latitude).append(",").append(longitude)
            append("&mode=").append("driving")
        }
        val intent = Intent().apply {
            data = uri.toUri()
        }
        // Logs the full URI, including the encoded address, before any check runs.
        Logger.log("$uri")
        if (isPackageInstalled(activity, "com.baidu.BaiduMap")) {
            // An installed package is not enough on its own: it must also expose an activity that
            // handles this URI, otherwise the callback gets an empty string.
            if (activity?.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                try {
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                    callback?.invoke(e.message)
                }
            } else callback?.invoke("")
        } else callback?.invoke("")
    }

    fun startBaiduGeocoder(activity: Activity?, address: String?, callback: ((String?) -> Unit)?) {
        val intent = Intent().apply {
            data = "baidumap://map/geocoder?address=${Uri.encode(address)}".toUri()
        }
        if (isPackageInstalled(activity, "com.baidu.BaiduMap")) {
            if (activity?.packageManager?.resolveActivity(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                ) != null
            ) {
                try {
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                    callback?.invoke(e.message)
                }
            } else callback?.invoke("")
        } else callback?.invoke("")
    }


    fun startAmapRoute(
        activity: Activity?,
        address: String?,
        latitude: Double,
        longitude: Double,
        callback: ((String?) -> Unit)?
    ) {
        // The coordinates go into dlat and dlon as plain decimal text, and only dname is encoded.
        val uri =
            "amapuri://route/plan/?sid=BGVIS1&sname=&did=BGVIS2&dlat=$latitude&dlon=$longitude&dname=${Uri.encode(address)}&dev=0&t=0".toUri()
        val intent = Intent().apply {
            data = uri
        }
        if (isPackageInstalled(activity, "com.autonavi.minimap")) {
            if (activity?.packageManager?.resolveActivity(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                ) != null
            ) {
                try {
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                    callback?.invoke(e.message)
                }
            } else callback?.invoke("")
        } else callback?.invoke("")
    }


    fun startAmapPoiSearch(activity: Activity?, address: String?, callback: ((String?) -> Unit)?) {
        val intent = Intent().apply {
            // The keywords value is the encoded address, and the other query parameters are fixed.
            data =
                "androidamap://poi?sourceApplication=示例应用&keywords=${Uri.encode(address)}&dev=0".toUri()
        }
        if (isPackageInstalled(activity, "com.autonavi.minimap")) {
            if (activity?.packageManager?.resolveActivity(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                ) != null
            ) {
                try {
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                    callback?.invoke(e.message)
                }
            } else callback?.invoke("")
        } else callback?.invoke("")
    }

    /**
     * Returns false for a null context. Otherwise it scans the whole installed package list for an
     * exact name match, so a null packageName never matches.
     */
    fun isPackageInstalled(context: Context?, packageName: String?) =
        if (context == null) false else context.packageManager.getInstalledPackages(0)
            .count { it.packageName == packageName } > 0
}
