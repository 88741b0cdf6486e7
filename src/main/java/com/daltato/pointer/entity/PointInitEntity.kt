/*
 * Bundles the values handed in at setup: only the Application is required, while the activity,
 * user, uuid, channel and custom report link default to null, and appId to an empty string.
 */
package com.daltato.pointer.entity

import android.app.Activity
import android.app.Application
import androidx.annotation.Keep
import link.PointLink

@Keep
class PointInitEntity constructor(
    val application: Application,
    val activity: Activity? = null,
    val appId: String = "",
    val appName: String = "yupaowang",
    val userId: String? = null,
    val userName: String? = null,
    val uuid: String? = null,
    val channel: String? = null,
    link: PointLink? = null, //自定义上报的外链地址
) {
    val link: PointLink? = link
}
