/*
 * Wraps the Android upgrade info; android defaults to null when missing.
 */
package com.daltato.family.dialog.upgradation.entity

import androidx.annotation.Keep

@Keep
data class VersionAndroidEntity(
    val android: VersionInfoEntity? = null
)
