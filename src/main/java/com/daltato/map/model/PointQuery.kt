package com.daltato.map.model

import androidx.annotation.Keep
import com.amap.api.services.poisearch.PoiSearch

// 这里全部使用字符串为参数
@Keep
data class PointQuery(
    val s: String?,
    val s1: String?,
    val s2: String?
) {
    /**
     * The three strings go to PoiSearch.Query in the same order as s, s1, s2.
     */
    fun toPoiQuery(): PoiSearch.Query {
        return PoiSearch.Query(s, s1, s2)
    }
}
