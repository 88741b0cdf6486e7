/*
 * Holds one release's remote upgrade info and decides whether that release is newer than the
 * installed app. isCheck and isMust count only the exact string "1" as true. isUpdate splits both
 * version names on dots and compares the pieces as integers. The entity is Parcelable, writing and
 * reading its five strings in one fixed order.
 */
package com.daltato.family.dialog.upgradation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import appcontext.AppContext
import common.ApkInstaller

@Keep
data class VersionInfoEntity(
    val version: String? = null,
    val desc: String? = null,
    val package_path: String? = null,
    val checking: String? = null,
    val must: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }


    val isCheck: Boolean
        get() = "1" == checking

    val isMust: Boolean
        get() = "1" == must

    val isUpdate: Boolean
        get() {
            try {
                // 远程的版本号
                if (version.isNullOrBlank()) return false
                val versions = splitVersion(version)
                // 当前应用的版本号
                val currentVersion =
                    ApkInstaller.getVersionName(AppContext.getContext())
                val currentVersions = splitVersion(currentVersion)

                // The first segment that differs decides the result: remote 1.2.10 against
                // installed 1.2.9 gives 10 > 9, so true. Remote 1.2 against 1.2.9 ends the loop
                // with every segment equal, so the getter returns false.
                for (i in versions.indices) {
                    if (versions[i].toInt() > currentVersions[i].toInt()) {
                        return true
                    } else if (versions[i].toInt() != currentVersions[i].toInt()) {
                        return false
                    }
                }

            } catch (e: Exception) {
                // A non-numeric segment makes toInt throw, so the getter falls through to false.
                e.printStackTrace()
            }
            return false
        }

    private fun splitVersion(version: String): Array<String> {
        // dropLastWhile removes trailing empty pieces, so "1.2." splits to [1, 2].
        return version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        dest.writeString(desc)
        dest.writeString(package_path)
        dest.writeString(checking)
        dest.writeString(must)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VersionInfoEntity> = object : Parcelable.Creator<VersionInfoEntity> {
            override fun createFromParcel(`in`: Parcel): VersionInfoEntity {
                // Reads the fields in the order writeToParcel wrote them; changing the order on
                // either side swaps the values.
                return VersionInfoEntity(
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<VersionInfoEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
