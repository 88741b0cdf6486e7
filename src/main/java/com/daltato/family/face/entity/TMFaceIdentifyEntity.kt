/*
 * Holds the parameters of a face identification request and lets them pass between Android
 * components as a Parcelable, on top of BaseData. writeToParcel writes the eight nullable strings
 * in constructor order, and CREATOR reads them back in that same order. The two lists must
 * therefore change together.
 */
package com.daltato.family.face.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.daltato.data.net.daltato.BaseData

@Keep
data class TMFaceIdentifyEntity(
    val faceId: String?,
    val agreementNo: String?,
    val openApiAppId: String?,
    val openApiAppVersion: String?,
    val openApiNonce: String?,
    val openApiUserId: String?,
    val openApiSign: String?,
    val keyLicence: String? = null
) : BaseData(), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Parcel strings have no names, only positions, so this order must match the argument order in
     * createFromParcel. A null field is written and read back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(faceId)
        out.writeString(agreementNo)
        out.writeString(openApiAppId)
        out.writeString(openApiAppVersion)
        out.writeString(openApiNonce)
        out.writeString(openApiUserId)
        out.writeString(openApiSign)
        out.writeString(keyLicence)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<TMFaceIdentifyEntity> {
        override fun createFromParcel(parcel: Parcel): TMFaceIdentifyEntity {
            return TMFaceIdentifyEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TMFaceIdentifyEntity?> {
            return arrayOfNulls(size)
        }
    }
}
