/*
 * Parcelable latitude/longitude pair that can render itself as comma-joined text when neither
 * coordinate is near zero. The parcel holds two doubles in latitude, longitude order, and Creator
 * reads them back in that order.
 */
package com.daltato.map.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlin.math.abs

@Keep
data class LatLngDelegate(
    var latitude: Double,
    var longitude: Double,
) : Parcelable {

    /**
     * For example, (31.2, 121.5) gives "31.2,121.5", while (0.00005, 121.5) fails isValid and
     * yields an empty string.
     */
    val formatted: String
        get() {
            return if (isValid()){
                listOf(latitude.toString(),longitude.toString()).joinToString(",")
            }else{
                ""
            }
        }

    // both coordinates must be away from zero
    fun isValid():Boolean{
        // The threshold is 0.0001 on each value, so a point on the equator or prime meridian also
        // counts as invalid.
        return !(abs(latitude - 0.0) < 0.0001) && !(abs(longitude - 0.0) < 0.0001)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLngDelegate> = Creator()
    }

    class Creator : Parcelable.Creator<LatLngDelegate> {
        override fun createFromParcel(parcel: Parcel): LatLngDelegate {
            return LatLngDelegate(
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<LatLngDelegate?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }
}
