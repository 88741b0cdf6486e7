/*
 * Parcelable latitude/longitude pair for the search side of the SDK. writeToParcel stores latitude
 * and then longitude as doubles, and Creator reads them back in that order.
 */
package com.daltato.map.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LatLonPointDelegate(
    var latitude: Double,
    var longitude: Double,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLonPointDelegate> = Creator()
    }

    class Creator : Parcelable.Creator<LatLonPointDelegate> {
        /**
         * The first double read becomes latitude, which matches the write order; swapping them
         * would flip the coordinates.
         */
        override fun createFromParcel(parcel: Parcel): LatLonPointDelegate {
            return LatLonPointDelegate(
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<LatLonPointDelegate?> {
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
