/*
 * Mirrors a JPush notification's JSON, as in the sample below, with n_extras mapped to ExExtras.
 * Every field has a default, so the class can be built with no arguments.
 */
package com.daltato.push.jpush

import androidx.annotation.Keep

/**
 * 数据样本{"n_extras":{"path":"https://example.com/page1?key1=value1&key2=value2"},"n_title":"ceshi","n_alert_type":-1,"n_priority":0,"n_content":"cshi","msg_id":"56860588222763008","rom_type":0}
 */
@Keep
data class JMessageExtra(
    val n_extras: ExExtras? = null,
    val n_title: String = "",
    val n_alert_type: Int = 0,
    val n_priority: Int = 0,
    val n_content: String = "",
    val msg_id: String = "",
    val rom_type: Int = 0
) {
    /**
     * Prints every field, with the string fields quoted, for logging.
     */
    override fun toString(): String {
        return "JMessageExtra(n_extras=$n_extras, n_title='$n_title', n_alert_type=$n_alert_type, n_priority=$n_priority, n_content='$n_content', msg_id='$msg_id', rom_type=$rom_type)"
    }
}
