/* Stand-in for the AMap search SDK's input tips (see com.amap.api.services.core). */
package com.amap.api.services.help

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.Places

class InputtipsQuery(val keyword: String?, val city: String?) {
    var cityLimit = false
}

class Tip(val name: String, val district: String, val address: String, val adcode: String, val point: LatLonPoint?)

class Inputtips(context: Context, var query: InputtipsQuery) {
    private var listener: ((List<Tip>, Int) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * This takes a Kotlin function rather than the SDK's Inputtips.InputtipsListener interface,
     * whose onGetInputtips receives the same list and code.
     */
    fun setInputtipsListener(listener: (List<Tip>, Int) -> Unit) {
        this.listener = listener
    }

    /** Places whose name or address holds the keyword (less a leading city name), in the city when limited. */
    fun requestInputtipsAsyn() {
        val city = query.city ?: ""
        val keyword = (query.keyword ?: "").removePrefix(city).removePrefix("市")
        val tips = Places.all
            .filter { !query.cityLimit || Places.sameCity(it, city) }
            .filter { keyword.isNotBlank() && (it.name.contains(keyword) || it.address.contains(keyword) || keyword.contains(it.name)) }
            .map { Tip(it.name, it.province + (if (it.city == it.province) "" else it.city) + it.district, it.address, it.adCode, LatLonPoint(it.latitude, it.longitude)) }
        handler.post { listener?.invoke(tips, AMapException.CODE_AMAP_SUCCESS) }
    }
}
