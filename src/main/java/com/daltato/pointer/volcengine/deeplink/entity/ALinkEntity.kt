/*
 * Carries one deep link's campaign and tracking parameters, with every property nullable and
 * defaulting to null so any subset can be omitted when an instance is built.
 */
package com.daltato.pointer.volcengine.deeplink.entity

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its properties, so their
 * names stay exactly as written here.
 */
@Keep
data class ALinkEntity(
    val name: String? = null,
    val utm_campaign: String? = null,
    val utm_source: String? = null,
    val utm_medium: String? = null,
    val utm_content: String? = null,
    val utm_term: String? = null,
    val tr_shareuser: String? = null,
    val tr_admaster: String? = null,
    val tr_param1: String? = null,
    val tr_param2: String? = null,
    val tr_param3: String? = null,
    val tr_param4: String? = null,
    val tr_dp: String? = null,
    val is_retargeting: Boolean? = null,
    val reengagement_time: Int? = null,
    val reengagement_window: Int? = null,
    val deeplink_value: String? = null
)
