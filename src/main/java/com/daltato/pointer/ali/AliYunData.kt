package com.daltato.pointer.ali

import androidx.annotation.Keep

@Keep
data class AliYunData(
    val __topic__: String,//日志主题
    val __source__: String,//机器的 IP 地址
    val __tags__: MutableMap<String, String> = mutableMapOf(),//要发送的标签信息
    val __logs__: List<MutableMap<String, String>>,//上报数据主体
)
