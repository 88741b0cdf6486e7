/*
 * Wraps a map Marker, passes anchor changes through to it and hands back the same marker.
 */
package com.daltato.map.model

import com.amap.api.maps.model.Marker

class MarkerDelegate(private var marker: Marker) {
    fun setAnchor(anchorX: Float, anchorY: Float) {
        marker.setAnchor(anchorX, anchorY)
    }

    fun toMarker(): Marker {
        return marker
    }
}
