/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), a native map renderer that can't run here.
 * A MapView holds an AMap that keeps the camera and its listeners; moving the camera tells the
 * listeners as the renderer would once the move settles. Nothing is drawn.
 */
package com.amap.api.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    val map = AMap()

    /**
     * These lifecycle calls do nothing here, while AMap's MapView needs them to create, resume and
     * pause its map; only onDestroy acts, dropping the camera listener.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() = map.setOnCameraChangeListener(null)
}

class AMap {
    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 10f, 0f, 0f)
        private set
    private var cameraListener: OnCameraChangeListener? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraListener = listener
    }

    fun moveCamera(update: CameraUpdate?) {
        update ?: return
        val position = CameraPosition(update.target ?: cameraPosition.target, update.zoom, cameraPosition.tilt, cameraPosition.bearing)
        cameraPosition = position
        handler.post {
            cameraListener?.onCameraChange(position)
            cameraListener?.onCameraChangeFinish(position)
        }
    }

    interface OnCameraChangeListener {
        fun onCameraChange(cameraPosition: CameraPosition?)
        fun onCameraChangeFinish(cameraPosition: CameraPosition?)
    }
}

class UiSettings {
    var zoomControlsEnabled = true
        private set
    var tiltGesturesEnabled = true
        private set

    fun setZoomControlsEnabled(enabled: Boolean) { zoomControlsEnabled = enabled }
    fun setTiltGesturesEnabled(enabled: Boolean) { tiltGesturesEnabled = enabled }
}

class CameraUpdate internal constructor(val target: LatLng?, val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(target: LatLng?, zoom: Float) = CameraUpdate(target, zoom)
}

object AMapUtils {
    /** Great-circle distance in metres. */
    @JvmStatic
    fun calculateLineDistance(a: LatLng, b: LatLng): Float {
        val rad = Math.PI / 180
        val h = sin((b.latitude - a.latitude) * rad / 2).pow(2) +
            cos(a.latitude * rad) * cos(b.latitude * rad) * sin((b.longitude - a.longitude) * rad / 2).pow(2)
        return (2 * 6371008.8 * asin(sqrt(h))).toFloat()
    }
}
