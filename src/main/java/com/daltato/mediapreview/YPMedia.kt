package com.daltato.mediapreview

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.mediapreview.MediaType
import app.mediapreview.UriChecker
import java.io.File

/**
 * YPMedia is a data class that represents a media item with a path, type, and optional cover image.
 * It implements Parcelable to allow for easy passing between fragments or activities.
 *
 * @property path The path to the media resource, which can be a content URI, HTTP URL, or file path.
 * @property mediaType The type of the media, represented by the [MediaType] enum.
 * @property coverImg (Optional) The URI of the cover image associated with the media.
 */
@Keep
data class YPMedia(
    val path: String,
    val mediaType: MediaType,
    val coverImg: String? = null
) : Parcelable {

    /**
     * (Optional) The duration of the media in milliseconds.
     */
    var duration = 0
        /**
         * Only code in this module can set the duration. It is filled in once the player reports
         * readiness.
         */
        internal set

    /**
     * Retrieves the file name from the media path.
     *
     * This property checks if the path is a URL or content URI, and if not,
     * it returns the last segment of the path.
     *
     * @return The file name of the media, or null if the path is a URL or content URI.
     */
    val fileName: String?
        get() = when {
            // Remote and content paths have no usable file name, so they yield null rather than a
            // URL segment.
            UriChecker.isHttpUrl(path) -> null
            UriChecker.isContentUri(path) -> null
            else -> File(path).name
        }

    /**
     * Describes the contents of this Parcelable instance.
     *
     * @return Always returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the YPMedia object to a Parcel.
     *
     * @param parcel The Parcel to write to
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel. duration is not written,
        // so it resets to 0 after unparceling.
        parcel.writeString(path)            // Write the path
        // The enum is stored by name. Renaming a constant breaks valueOf for any previously
        // parceled data.
        parcel.writeString(mediaType.name)  // Write the media type
        parcel.writeString(coverImg)        // Write the cover image
    }

    /**
     * Checks if this YPMedia object is equal to another object based on its path and media type.
     *
     * @param other The object to compare with.
     * @return True if the path and mediaType are equal, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class check keeps equality symmetric. Instances of any other class, subclasses
        // included, are never equal.
        if (other?.javaClass != YPMedia::class.java) return false

        other as YPMedia

        // Equality ignores coverImg and duration. Two entries with the same path and type are
        // treated as duplicates.
        if (path != other.path) return false
        return mediaType == other.mediaType
    }

    /**
     * Returns the hash code for this object, based on its path.
     *
     * @return The hash code value for this object.
     */
    override fun hashCode(): Int {
        // Hashing only the path stays consistent with equals, since equal objects always share a
        // path. Same-path entries with different types collide but are not equal.
        return path.hashCode()
    }

    /**
     * Creator object for the Parcelable interface.
     * Allows reconstruction of a YPMedia object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<YPMedia> {

        /**
         * Creates a new YPMedia object from a Parcel.
         *
         * @param parcel The Parcel containing the data to read.
         * @return A new YPMedia object.
         */
        override fun createFromParcel(parcel: Parcel): YPMedia {
            // The path and type were written as non-null, so the assertions only fail on a parcel
            // that was not produced by writeToParcel.
            return YPMedia(
                parcel.readString()!!,  // Read the path
                MediaType.valueOf(parcel.readString()!!), // Read the media type
                parcel.readString() // Read the optional cover image
            )
        }

        /**
         * Creates a new array of YPMedia objects.
         *
         * @param size The size of the array to create.
         * @return A new array of YPMedia objects.
         */
        override fun newArray(size: Int): Array<YPMedia?> {
            return arrayOfNulls(size)
        }
    }
}
