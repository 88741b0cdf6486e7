/*
 * Converts the parcelable pair into the map SDK's LatLng, keeping both values.
 */
package com.daltato.map.model

import com.amap.api.maps.model.LatLng

fun LatLngDelegate.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}
