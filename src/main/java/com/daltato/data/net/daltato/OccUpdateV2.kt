/*
 * Holds an industry and an ordered list of occIds, and can travel through a Parcel or Java
 * serialization. Equality and hashing are hand-written but consistent: order matters in the list.
 * The Parcel layout is industry first, then the string list, and Creator must read them back in
 * that same order.
 */
package com.daltato.data.net.daltato

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OccUpdateV2(
    val industry: String?,
    val occIds: List<String>
) : Parcelable, Serializable {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any added field must be written here and read in createFromParcel at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(industry)
        dest.writeStringList(occIds)
    }

    /**
     * Equal when industry matches and both lists hold the same strings in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        else if (this === other)
            return true
        else if (other !is OccUpdateV2)
            return false
        else if (other.industry != industry)
            return false
        else {
            return if (occIds.isEmpty() && other.occIds.isEmpty())
                true
            else if (occIds.size != other.occIds.size)
                false
            else
                occIdsEquals(occIds, other.occIds)
        }
    }

    /**
     * Precondition: both lists are the same size, or occIds1 could be indexed out of range.
     */
    private fun occIdsEquals(occIds: List<String>, occIds1: List<String>): Boolean {
        return occIds.indices.none { occIds[it] != occIds1[it] }
    }

    /**
     * A null or empty industry hashes to the list hash alone, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        return when {
            industry.isNullOrEmpty() -> occIds.hashCode()
            occIds.isEmpty() -> industry.hashCode()
            else -> industry.hashCode() + occIds.hashCode()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OccUpdateV2> = Creator()
    }

    class Creator : Parcelable.Creator<OccUpdateV2> {
        /**
         * Reads in writeToParcel order.
         */
        override fun createFromParcel(source: Parcel): OccUpdateV2 {
            return OccUpdateV2(
                source.readString(),
                source.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<OccUpdateV2?>  = arrayOfNulls(size)
    }

    override fun toString(): String {
        return "OccUpdateV2(industry=$industry, occIds=$occIds)"
    }
}
