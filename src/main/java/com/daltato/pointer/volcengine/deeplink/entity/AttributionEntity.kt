/*
 * Holds one set of deep-link attribution values: mostly strings, plus two Boolean flags and one
 * Int window. Every property is nullable and defaults to null, so an instance can be built from
 * any subset of values. As a data class, it gets value equality, copy and toString over all of its
 * properties.
 */
package com.daltato.pointer.volcengine.deeplink.entity

import androidx.annotation.Keep

@Keep
data class AttributionEntity(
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
    val reengagement_window: Int? = null,
    val deeplink_value: String? = null,
    val tr_site_id: String? = null,
    val tr_site_name: String? = null,
    val account_id: String? = null,
    val account_name: String? = null,
    val campaign_id: String? = null,
    val campaign_name: String? = null,
    val ad_id: String? = null,
    val ad_name: String? = null,
    val creative_id: String? = null,
    val creative_name: String? = null,
    val tr_install_type: String? = null,
    val touch_type: String? = null,
    val touch_timestamp: String? = null,
    val activation_type: String? = null,
    val activation_timestamp: String? = null,
    val is_first_launch: Boolean? = null,
)
