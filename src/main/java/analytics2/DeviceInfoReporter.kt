/*
 * Builds a JSON object of device and app attributes and passes it with the caller's properties to
 * JsonUtils.mergeIgnoreCase. One shared instance comes from getInstance. track is the public entry
 * point and delegates to reportDeviceInfo. The keys are platform, app name and version, brand,
 * model, OS version, carrier, local IP, screen resolution, network type and send time.
 */
package analytics2

import app.util.DeviceInfo
import app.util.JsonUtils
import app.util.NetworkUtils
import org.json.JSONObject

class DeviceInfoReporter {
    private var label: String = ""
    private val deviceProperties: JSONObject = JSONObject()
    private var token: String = ""
    private var sourceTag: String = ""

    companion object {
        /**
         * SYNCHRONIZED lazy means concurrent first calls from several threads still construct only
         * one reporter.
         */
        private val INSTANCE: Lazy<DeviceInfoReporter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceInfoReporter()
        }

        fun getInstance(): DeviceInfoReporter {
            return INSTANCE.value
        }
    }

    fun reportDeviceInfo(properties: JSONObject) {
        val deviceInfo: JSONObject = JSONObject()
        // If any getter throws, filling stops at that key, and keys already put stay in the
        // object.
        try {
            deviceInfo.put("platform_type", "Android")
            deviceInfo.put("app_name", DeviceInfo.getAppName())
            deviceInfo.put("app_version", DeviceInfo.getVersionName())
            deviceInfo.put("brand", DeviceInfo.getBrand())
            deviceInfo.put("model", DeviceInfo.getModel())
            deviceInfo.put("os", "Android")
            deviceInfo.put("os_version", DeviceInfo.getOsVersion())
            deviceInfo.put("carrier", DeviceInfo.getCarrier())
            deviceInfo.put("app_channel", "")
            deviceInfo.put("ip", NetworkUtils.getLocalIpAddress())
            deviceInfo.put("screen_resolution", DeviceInfo.getScreenResolution())
            deviceInfo.put("network_type", NetworkUtils.getNetworkType().typeName)
            // Integer division gives whole seconds, so 12345 ms becomes 12.
            deviceInfo.put("send_time", System.currentTimeMillis() / 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The merge runs even after an exception, using whatever keys were filled before it.
        JsonUtils.mergeIgnoreCase(deviceInfo, properties)
    }

    fun track(properties: JSONObject) {
        reportDeviceInfo(properties)
    }
}
