package com.daltato.map.model

import androidx.annotation.Keep
import com.amap.api.services.poisearch.PoiSearch

// 这里全部使用字符串为参数
@Keep
data class PointQuery(
    val query: String?,
    val category: String?,
    val city: String?
) {
    /**
     * The three strings go to PoiSearch.Query in the same order as query, category, city.
     */
    fun toPoiQuery(): PoiSearch.Query {
        return PoiSearch.Query(query, category, city)
    }
}
