package com.daltato.net.family

import androidx.annotation.Keep

/**
 * @description : 品牌系统网络请求的公共header
 */
@Keep
data class YpFamilyHeader(
    val channel: String?, //渠道值
    val oaid: String?, //oaid
    val uuid: String?, //UUID
    val androidId: String?, //androidId
    val token: String? = "", //token
    val uid: String? = "", //uid
)
