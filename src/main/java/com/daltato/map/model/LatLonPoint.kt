package com.daltato.map.model

import androidx.annotation.Keep

@Keep
data class LatLonPoint(
    val a: Double,
    val b: Double,
) {
    /**
     * a and b are passed in that order as the point's two coordinates.
     */
    fun toMapLatLonPoint(): com.amap.api.services.core.LatLonPoint {
        return com.amap.api.services.core.LatLonPoint(a, b)
    }
}
