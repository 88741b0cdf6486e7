/*
 * Holds an address record that can be passed through a Parcel, plus helpers that format the region
 * name, turn coordinates into a LatLngDelegate, and compare or classify cities. createFromParcel
 * reads the fields in the same order writeToParcel writes them. The two nullable coordinates are
 * written as an int flag, followed by the double only when it is present. Any new field must be
 * added at the same position on both sides.
 */
package com.daltato.map

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.daltato.map.model.LatLngDelegate

@Keep
data class MapEntity(
    val country: String?,
    val address: String?,
    val province: String?,
    val city: String?,
    val cityCode: String?,
    val district: String?,
    val latitude: Double?,
    val longitude: Double?,
    val adCode: String?,
    val street: String?,
    val streetNum: String?,
    val aoiName: String?,
    val description: String?,
    val coordType: String?,
    val poiName: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapEntity> = object : Parcelable.Creator<MapEntity> {
            // Arguments are positional and must match writeToParcel field for field; a flag of 0
            // means the coordinate was null and no double follows it.
            override fun createFromParcel(parcelIn: Parcel): MapEntity {
                return MapEntity(
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    if (parcelIn.readInt() == 0) null else parcelIn.readDouble(),
                    if (parcelIn.readInt() == 0) null else parcelIn.readDouble(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                    parcelIn.readString(),
                )
            }

            override fun newArray(size: Int): Array<MapEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns empty when province and city are both null, even if district is set. Equal province
     * and city appear once: province P, city P, district D gives PD; province P, city C, district
     * null gives PC.
     */
    fun formatProvinceCityDistrict(): String {
        return if (null != province || null != city) {
            ((if (province == city) province else (province ?: "") + (city ?: "")) + (district
                ?: ""))
        } else ""
    }

    fun getLatLngDelegate(): LatLngDelegate {
        // Missing coordinates become 0.0, so a null latitude or longitude cannot be told apart
        // from a real zero.
        return LatLngDelegate(latitude ?: 0.0, longitude ?: 0.0)
    }

    fun isMunicipality(): Boolean {
        // Matches by substring, so any city name that contains one of the four listed names also
        // counts.
        return (city != null && listOf("北京", "天津", "上海", "重庆").any {
            city.contains(it)
        })
    }

    fun isSameCity(other: MapEntity?): Boolean {
        // Only province and city are compared, and district is ignored; two entities with null in
        // both fields count as the same city.
        return null != other && (other.province == province && other.city == city)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(country)
        out.writeString(address)
        out.writeString(province)
        out.writeString(city)
        out.writeString(cityCode)
        out.writeString(district)
        // A 1 or 0 presence flag goes before each coordinate so createFromParcel knows whether a
        // double follows.
        if (null == latitude) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(latitude)
        }
        if (null == longitude) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(longitude)
        }
        out.writeString(adCode)
        out.writeString(street)
        out.writeString(streetNum)
        out.writeString(aoiName)
        out.writeString(description)
        out.writeString(coordType)
        out.writeString(poiName)
    }
}
