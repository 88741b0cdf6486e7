/*
 * Describes one video that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. URL, cover and duration are each accepted under a long key or a short alternate:
 * "video", "cover" or "duration". All nine properties are nullable strings, and writeString and
 * readString carry null through a parcel round trip.
 */
package com.daltato.data.net.media

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoEntity(
    val uuid: String? = null,
    val video_id: String? = null,
    @SerializedName(value = "video_url", alternate = ["video"])
    val video_url: String? = null,
    @SerializedName(value = "video_cover_url", alternate = ["cover"])
    val video_cover_url: String? = null,
    @SerializedName(value = "video_duration", alternate = ["duration"])
    val video_duration: String? = null,
    val uploadSource: String? = null,
    val watermarkUrl: String? = null,
    val videoRelativePath: String? = null,
    val videoCoverRelativePath: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoEntity> {
            override fun createFromParcel(`in`: Parcel): VideoEntity {
                // Reads the nine strings in exactly the order that writeToParcel writes them.
                // Adding, removing or reordering a property needs matching changes in both places,
                // or values shift into the wrong fields.
                return VideoEntity(
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<VideoEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(video_id)
        out.writeString(video_url)
        out.writeString(video_cover_url)
        out.writeString(video_duration)
        out.writeString(uploadSource)
        out.writeString(watermarkUrl)
        out.writeString(videoRelativePath)
        out.writeString(videoCoverRelativePath)
    }
}
