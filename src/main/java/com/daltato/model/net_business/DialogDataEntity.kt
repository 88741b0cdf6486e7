/*
 * Carries a dialog identifier and a string template map through an Android Parcel. writeToParcel
 * flattens the map into a presence flag, an entry count and alternating key and value strings.
 * createFromParcel reads them back in that same order into a LinkedHashMap, so entry order
 * survives the round trip.
 */
package com.daltato.model.net_business

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.LinkedHashMap

@Keep
data class DialogDataEntity(
    val dialogIdentify: String? = null,//弹窗类型
    val template: Map<String, String>? = null,//文本模板变量
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dialogIdentify)
        // 0 marks a missing template, 1 is followed by its size and key/value pairs
        if (template == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(template.size)
            template.forEach { (k, v) ->
                parcel.writeString(k)
                parcel.writeString(v)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogDataEntity> {
        override fun createFromParcel(parcel: Parcel): DialogDataEntity {
            val dialogIdentify = parcel.readString()
            val template = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val map = LinkedHashMap<String?, String?>(size)
                // Each pass reads a key and then its value, so a size of 2 consumes four strings:
                // k1, v1, k2, v2.
                repeat(size) {
                    map[parcel.readString()] = parcel.readString()
                }
                // The cast only narrows the static type to non-null strings, and the entries are
                // not checked.
                @Suppress("UNCHECKED_CAST")
                map as Map<String, String>
            }
            return DialogDataEntity(dialogIdentify, template)
        }

        override fun newArray(size: Int): Array<DialogDataEntity?> {
            return arrayOfNulls(size)
        }
    }
}
