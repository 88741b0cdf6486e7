/*
 * Immutable coordinate pair that converts into the search SDK's LatLonPoint, keeping latitude
 * before longitude.
 */
package com.daltato.map.model

import androidx.annotation.Keep

@Keep
data class LatLonPoint(
    val latitude: Double,
    val longitude: Double,
) {
    fun toMapLatLonPoint(): com.amap.api.services.core.LatLonPoint {
        return com.amap.api.services.core.LatLonPoint(latitude, longitude)
    }
}
