/*
 * Wraps an AMap location result together with a status code and a message, and converts it into
 * the map module's LatLngDelegate or MapEntity types. Both conversions read from the nullable
 * location, so a missing location gives a null LatLngDelegate or a MapEntity whose fields are all
 * null.
 */
package app.map.location

import com.amap.api.location.AMapLocation
import com.daltato.map.MapEntity
import com.daltato.map.model.LatLngDelegate

data class MapLocationInfo(
    var code: Int? = 0,
    var location: AMapLocation? = null,
    val msg: String? = null
) {

    /**
     * 转换成LatLngDelegate
     */
    fun toLatLngDelegate(): LatLngDelegate? {
        return this.location?.let {
            LatLngDelegate(it.latitude, it.longitude)
        }
    }

    /**
     * 转换为MapEntity
     */
    fun toMapEntity(): MapEntity {
        return MapEntity(
            country = location?.country,
            address = location?.address,
            province = location?.province,
            city = location?.city,
            cityCode = location?.cityCode,
            district = location?.district,
            latitude = location?.latitude,
            longitude = location?.longitude,
            adCode = location?.adCode,
            street = location?.street,
            streetNum = location?.streetNum,
            aoiName = location?.aoiName,
            description = location?.description,
            coordType = location?.coordType,
            poiName = location?.poiName
        )
    }

    /**
     * code是否有效（不为-1）
     */
    fun isCodeValid(): Boolean {
        // A null code counts as valid and only -1 is invalid, so 0 and every other value pass.
        return code == null || code != -1
    }

    override fun toString(): String {
        return "MapInfo(code=$code, data=$location, msg=$msg)"
    }
}
