/*
 * Describes one image that Gson fills from JSON and that Android can pass between components as a
 * Parcelable; the image address is read from the "httpurl" key, with "image_url" also accepted.
 */
package com.daltato.data.net.media

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ImageEntity(
    val uuid: String? = null,
    @SerializedName(value = "httpurl", alternate = ["image_url"])
    val image_url: String? = null,
    val originalImageUrl: String? = null,
    val originalPath: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageEntity> {
            override fun createFromParcel(`in`: Parcel): ImageEntity {
                // Arguments are read in the same order that writeToParcel writes them: uuid,
                // image_url, originalImageUrl, originalPath. Any change to one side must be
                // mirrored on the other.
                return ImageEntity(
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<ImageEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(image_url)
        out.writeString(originalImageUrl)
        out.writeString(originalPath)
    }
}
