/*
 * Gives the straight-line distance in metres between two LatLngDelegate points, using AMapUtils.
 */
package app.map

import com.amap.api.maps.AMapUtils
import com.daltato.map.model.LatLngDelegate
import com.daltato.map.model.toLatLng

object MapUtils {

    /**
     * 计算两个点之间的距离 单位：米
     */
    @JvmStatic
    fun calculateDistance(latLng: LatLngDelegate?, other: LatLngDelegate?): Float {
        // A missing point yields 0f, the same result as two identical points.
        if (latLng == null || other == null) {
            return 0f
        }
        return AMapUtils.calculateLineDistance(latLng.toLatLng(), other.toLatLng())
    }
}
