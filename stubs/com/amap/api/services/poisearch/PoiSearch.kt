/* Stand-in for the AMap search SDK's POI search (see com.amap.api.services.core). */
package com.amap.api.services.poisearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.Places

class PoiResult(val pois: ArrayList<PoiItem>)

class PoiSearch(context: Context, var query: Query) {
    var bound: SearchBound? = null
    private var listener: OnPoiSearchListener? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setOnPoiSearchListener(listener: OnPoiSearchListener?) {
        this.listener = listener
    }

    /** Places matching the query text in the query's city, inside the bound, nearest first. */
    fun searchPOIAsyn() {
        val q = query
        val area = bound
        // The query's category (ctgr) is never used here, unlike AMap, which limits the results to
        // that kind of place.
        val found = Places.all
            .filter { q.query.isNullOrBlank() || it.name.contains(q.query) || it.address.contains(q.query) }
            .filter { Places.sameCity(it, q.city) }
            .filter { area == null || it.distanceTo(area.center) <= area.radiusInMeters }
            .sortedBy { if (area == null) 0f else it.distanceTo(area.center) }
            .drop((q.pageNum - 1).coerceAtLeast(0) * q.pageSize).take(q.pageSize)
        handler.post { listener?.onPoiSearched(PoiResult(ArrayList(found.map { PoiItem(it) })), AMapException.CODE_AMAP_SUCCESS) }
    }

    class Query(val query: String?, val ctgr: String?, val city: String?) {
        var pageSize = 20
            private set
        var pageNum = 1

        fun setPageSize(size: Int) {
            pageSize = size
        }
    }

    class SearchBound(val center: LatLonPoint, val radiusInMeters: Int)

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult, code: Int)
        fun onPoiItemSearched(item: PoiItem, rCode: Int)
    }
}
