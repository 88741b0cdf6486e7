/*
 * Parcelable camera state of target, zoom, tilt and bearing. writeToParcel writes the target's two
 * doubles and then the three floats, and Creator reads them back in the same order, so any new
 * field must go at the same place on both sides.
 */
package com.daltato.map.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CameraPositionDelegate(
    var target: LatLngDelegate,
    var zoom: Float,
    var tilt: Float,
    var bearing: Float
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CameraPositionDelegate> = Creator()
    }

    class Creator : Parcelable.Creator<CameraPositionDelegate> {
        override fun createFromParcel(parcel: Parcel): CameraPositionDelegate {
            // The target is read first because writeToParcel writes it first; for example, a
            // parcel of lat, lng, 15f, 0f, 30f yields zoom 15, tilt 0, bearing 30.
            return CameraPositionDelegate(
                LatLngDelegate.CREATOR.createFromParcel(parcel),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
            )
        }

        override fun newArray(size: Int): Array<CameraPositionDelegate?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        target.writeToParcel(out, flags)
        out.writeFloat(zoom)
        out.writeFloat(tilt)
        out.writeFloat(bearing)
    }
}
