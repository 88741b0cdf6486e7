/*
 * Converts the parcelable camera state field by field into the map SDK's CameraPosition.
 */
package com.daltato.map.model

import com.amap.api.maps.model.CameraPosition

fun CameraPositionDelegate.toCameraPosition(): CameraPosition {
    return CameraPosition(target.toLatLng(), zoom, tilt, bearing)
}
