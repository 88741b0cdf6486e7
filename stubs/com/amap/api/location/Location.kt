/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which reads a device. A location
 * request reads Android's LocationManager (the last known fix of any provider) and names the place
 * from the AMap search stand-in's place table; the answer comes back on the main thread.
 */
package com.amap.api.location

import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.Places

class AMapLocation {
    var errorCode = 0
    var latitude = 0.0
    var longitude = 0.0
    var country: String? = null
    var address: String? = null
    var province: String? = null
    var city: String? = null
    var cityCode: String? = null
    var district: String? = null
    var adCode: String? = null
    var street: String? = null
    var streetNum: String? = null
    var aoiName: String? = null
    var description: String? = null
    var coordType: String? = null
    var poiName: String? = null

    override fun toString() = "AMapLocation(errorCode=$errorCode, $latitude,$longitude, $province$city$district $address)"
}

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}

class AMapLocationClientOption {
    var locationMode = AMapLocationMode.Hight_Accuracy
    var locationPurpose: AMapLocationPurpose? = null
    var isOnceLocation = false
    var isSensorEnable = false
    var isOnceLocationLatest = false
    var isLocationCacheEnable = true
    var httpTimeOut = 30000L

    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
    enum class AMapLocationPurpose { SignIn, Transport, Sport }
}

class AMapLocationClient(private val context: Context) {
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()
    private val handler = Handler(Looper.getMainLooper())

    fun setLocationListener(listener: AMapLocationListener?) {
        this.listener = listener
    }

    fun unRegisterLocationListener(listener: AMapLocationListener?) {
        if (this.listener == listener) this.listener = null
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    /**
     * Each call answers once and never reads the stored option. The AMap SDK keeps locating at
     * intervals unless the option asks for a single fix.
     */
    fun startLocation() {
        val result = AMapLocation()
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = try {
            manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            result.errorCode = ERROR_NO_PERMISSION
            null
        }
        if (fix == null) {
            if (result.errorCode == 0) result.errorCode = ERROR_NO_FIX
        } else {
            result.latitude = fix.latitude
            result.longitude = fix.longitude
            Places.nearest(LatLonPoint(fix.latitude, fix.longitude), NAMED_RADIUS)?.let {
                result.country = "中国"; result.province = it.province; result.city = it.city; result.cityCode = it.cityCode
                result.district = it.district; result.adCode = it.adCode; result.address = it.address; result.poiName = it.name
            }
        }
        handler.post { listener?.onLocationChanged(result) }
    }

    fun stopLocation() = handler.removeCallbacksAndMessages(null)

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    /**
     * This gives a fixed text, unlike the AMap SDK, which returns its version number.
     */
    fun getVersion() = "stand-in"

    companion object {
        const val ERROR_NO_PERMISSION = 12
        const val ERROR_NO_FIX = 4
        const val NAMED_RADIUS = 20000f
    }
}
