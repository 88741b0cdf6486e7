/*
 * Stand-in for the AMap search SDK (com.amap.api.services), a search server that can't be had here.
 * Geocoding, reverse geocoding, POI search and input tips are computed from the small place table
 * below; answers come back on the main thread as the SDK delivers them.
 */
package com.amap.api.services.core

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng

class AMapException(message: String? = null) : Exception(message) {
    companion object {
        const val CODE_AMAP_SUCCESS = 1000
    }
}

class LatLonPoint(val latitude: Double, val longitude: Double)

class PoiItem internal constructor(private val place: Place) {
    val title get() = place.name
    val snippet get() = place.address
    val adCode get() = place.adCode
    val adName get() = place.district
    val provinceName get() = place.province
    val provinceCode get() = place.provinceCode
    val cityName get() = place.city
    val cityCode get() = place.cityCode
    val latLonPoint get() = LatLonPoint(place.latitude, place.longitude)
}

class Place(
    val name: String, val address: String, val province: String, val provinceCode: String, val city: String,
    val cityCode: String, val district: String, val adCode: String, val latitude: Double, val longitude: Double
) {
    fun distanceTo(point: LatLonPoint) =
        AMapUtils.calculateLineDistance(LatLng(latitude, longitude), LatLng(point.latitude, point.longitude))
}

/** The places the searches answer from. */
object Places {
    val all = listOf(
        Place("天安门广场", "东长安街", "北京市", "110000", "北京市", "010", "东城区", "110101", 39.903740, 116.397827),
        Place("王府井大街", "王府井", "北京市", "110000", "北京市", "010", "东城区", "110101", 39.913900, 116.410900),
        Place("北京动物园", "西直门外大街137号", "北京市", "110000", "北京市", "010", "西城区", "110102", 39.942000, 116.339000),
        Place("中关村", "中关村大街", "北京市", "110000", "北京市", "010", "海淀区", "110108", 39.983600, 116.316400),
        Place("东方明珠", "世纪大道1号", "上海市", "310000", "上海市", "021", "浦东新区", "310115", 31.239700, 121.499800),
        Place("外滩", "中山东一路", "上海市", "310000", "上海市", "021", "黄浦区", "310101", 31.240000, 121.490000),
        Place("钟楼", "东大街", "陕西省", "610000", "西安市", "029", "碑林区", "610103", 34.261000, 108.947000),
        Place("大雁塔", "雁塔路", "陕西省", "610000", "西安市", "029", "雁塔区", "610113", 34.219000, 108.964000),
        Place("凤凰山风景区", "凤凰大道", "四川省", "510000", "达州市", "0818", "通川区", "511702", 31.229108, 107.509759),
    )

    /** The place nearest to [point] within [radius] metres. */
    fun nearest(point: LatLonPoint, radius: Float) =
        all.minByOrNull { it.distanceTo(point) }?.takeIf { it.distanceTo(point) <= radius }

    fun sameCity(place: Place, city: String?) =
        city.isNullOrBlank() || listOf(place.city, place.province).any { it.contains(city) || city.contains(it.removeSuffix("市")) }
}
