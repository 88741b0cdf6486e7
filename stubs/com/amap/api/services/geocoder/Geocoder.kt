/* Stand-in for the AMap search SDK's geocoder (see com.amap.api.services.core). */
package com.amap.api.services.geocoder

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.Places

/** Reverse geocode: the address of the nearest known place within the query's radius. */
internal fun regeocode(query: RegeocodeQuery): RegeocodeResult {
    val place = Places.nearest(query.point, query.radius)
    return RegeocodeResult(query, RegeocodeAddress(
        place?.province ?: "", place?.city ?: "", place?.district ?: "", place?.adCode ?: "",
        place?.let { it.province + (if (it.city == it.province) "" else it.city) + it.district + it.address } ?: ""
    ))
}

/** Geocode: a place named in the query, else the district, else the city it names. */
internal fun geocode(query: GeocodeQuery): GeocodeResult {
    val name = query.locationName ?: ""
    val inCity = Places.all.filter { Places.sameCity(it, query.city) }
    val place = inCity.firstOrNull { name.contains(it.name) } ?: inCity.firstOrNull { name.contains(it.district) }
    val found = place?.let { GeocodeAddress(LatLonPoint(it.latitude, it.longitude), it.district) }
        ?: Places.all.firstOrNull { name.contains(it.city) || name.contains(it.province) }
            ?.let { GeocodeAddress(LatLonPoint(it.latitude, it.longitude), "") }
    return GeocodeResult(query, listOfNotNull(found))
}

class GeocodeQuery(val locationName: String?, val city: String?)

class RegeocodeQuery(val point: LatLonPoint, val radius: Float, val latLonType: String)

class RegeocodeAddress(val province: String, val city: String, val district: String, val adCode: String, val formatAddress: String)

class RegeocodeResult(val regeocodeQuery: RegeocodeQuery, val regeocodeAddress: RegeocodeAddress)

class GeocodeAddress(val latLonPoint: LatLonPoint, val district: String)

class GeocodeResult(val geocodeQuery: GeocodeQuery, val geocodeAddressList: List<GeocodeAddress>)
