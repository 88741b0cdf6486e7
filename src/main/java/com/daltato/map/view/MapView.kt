/*
 * Extends the platform map view so callers can reach its map through a MapController; each read of
 * mapDelegate builds a new controller around the current map.
 */
package com.daltato.map.view

import android.content.Context
import android.util.AttributeSet
import app.map.MapController

class MapView : com.amap.api.maps.MapView {

    /**
     * 代理类
     */
    val mapDelegate: MapController
        get() = MapController(map)

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)
}
