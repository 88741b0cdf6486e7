/*
 * Carries one nullable path through a Parcel: writeToParcel writes it and the nested creator reads
 * it back in the same order.
 */
package com.daltato.family.push.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class YFPushEntity(val path: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
    }

    companion object {
        const val PUSH_ENTITY = "family_push_entity"

        /**
         * Exposed as a static field so the Android Parcelable machinery can find the creator when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<YFPushEntity> = PushEntityCreator()
    }

    class PushEntityCreator : Parcelable.Creator<YFPushEntity> {
        override fun createFromParcel(`in`: Parcel): YFPushEntity {
            return YFPushEntity(`in`.readString())
        }

        override fun newArray(size: Int): Array<YFPushEntity?> {
            return arrayOfNulls(size)
        }
    }
}
