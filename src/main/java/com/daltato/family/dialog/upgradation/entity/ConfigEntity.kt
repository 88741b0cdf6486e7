/*
 * Top-level config payload; app_upgrade stays null when the field is absent.
 */
package com.daltato.family.dialog.upgradation.entity

import androidx.annotation.Keep

@Keep
data class ConfigEntity(
    val app_upgrade: VersionAndroidEntity? = null
)
