/*
 * Carries a response code and optional dialog data through an Android Parcel; writeToParcel and
 * createFromParcel must keep the same order: the code, a presence flag, then the nested
 * DialogDataEntity's own fields.
 */
package com.daltato.model.net_business

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BusinessStatusEntity(
    val code: String?,//返回码
    val dialogData: DialogDataEntity?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        // 0 marks a missing dialogData, 1 is followed by its content
        if (dialogData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested entity writes straight into this parcel instead of being written as a
            // Parcelable, so it must be read back with DialogDataEntity.CREATOR.
            dialogData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BusinessStatusEntity> {
        override fun createFromParcel(parcel: Parcel): BusinessStatusEntity {
            return BusinessStatusEntity(
                parcel.readString(),
                if (parcel.readInt() == 0) null else DialogDataEntity.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BusinessStatusEntity?> {
            return arrayOfNulls(size)
        }
    }
}
