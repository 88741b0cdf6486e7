/*
 * Turns a nullable LatLngDelegate and a zoom level into an AMap camera update, which MapController
 * hands to the map's moveCamera.
 */
package app.map

import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.daltato.map.model.LatLngDelegate
import com.daltato.map.model.toLatLng

object CameraUpdateHelper {

    fun toCameraUpdate(latLng: LatLngDelegate?, zoom: Float): CameraUpdate? {
        return CameraUpdateFactory.newLatLngZoom(latLng?.toLatLng(), zoom)
    }
}
