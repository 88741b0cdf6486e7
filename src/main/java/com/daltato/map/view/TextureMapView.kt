package com.daltato.map.view

import android.content.Context
import android.util.AttributeSet
import com.amap.api.maps.MapsInitializer
import app.map.MapController

open class TextureMapView : com.amap.api.maps.TextureMapView {

    /**
     * 代理类
     */
    val mapDelegate: MapController
        get() = MapController(map)

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(context, attributeSet)

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    companion object {
        /**
         * Sets whether TextureView is destroyed synchronously when using TextureMapView, null is treated as false
         */
        fun setTextureViewDestroySync(isSync: Boolean?) {
            MapsInitializer.setTextureViewDestorySync(isSync ?: false)
        }

        /**
         * gets whether TextureView is destroyed synchronously when using TextureMapView
         */
        val isTextureViewDestroySync: Boolean
            get() = MapsInitializer.getTextureViewDestorySync()
    }
}
