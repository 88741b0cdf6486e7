/*
 * Converts the parcelable pair into the search SDK's LatLonPoint; JvmName fixes the Java facade
 * class name.
 */
@file:JvmName("LatLonPointDelegateKt")

package com.daltato.map.model

fun LatLonPointDelegate.toLatLng(): com.amap.api.services.core.LatLonPoint {
    return com.amap.api.services.core.LatLonPoint(latitude, longitude)
}
