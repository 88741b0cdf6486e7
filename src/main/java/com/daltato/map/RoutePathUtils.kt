/*
 * Builds a RouteSearch from the given context and registers itself as its listener, so results for
 * bus, drive, walk and ride searches started on that object arrive in the four callbacks here.
 * Each callback gets a result and an error code. The bus, drive and ride callbacks act only on the
 * success code and a non-null, non-empty path list, and then read values from the first path only.
 */
package com.daltato.map

import android.content.Context
import com.amap.api.services.core.AMapException
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

class RoutePathUtils(context: Context) : RouteSearch.OnRouteSearchListener {
    /**
     * Created once in init; a new RouteSearch assigned here later would not have this object set
     * as its listener.
     */
    var routeSearch: RouteSearch

    init {
        routeSearch = RouteSearch(context)
        // Without this registration the callbacks below are never reached for searches run on
        // routeSearch.
        routeSearch.setRouteSearchListener(this)
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
        // Only the success code counts; any other code leaves the result untouched.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            result?.let {
                // Null and empty path lists are both skipped, so firstOrNull below is only reached
                // when there is at least one path.
                if (it.paths != null && it.paths.isNotEmpty()) {
                    it.paths.firstOrNull()?.duration
                }
            }
        }
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            result?.let {
                if (it.paths != null && it.paths.isNotEmpty()) {
                    // Only the first path is read; any other paths in the list are ignored.
                    val en = it.paths.firstOrNull()
                    en?.distance
                    en?.duration
                }
            }
        }
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            result?.let {
                if (it.paths != null && it.paths.isNotEmpty()) {
                    // As for driving, only the first path's distance and duration are read.
                    val en = it.paths.firstOrNull()
                    en?.distance
                    en?.duration
                }
            }
        }
    }
}
