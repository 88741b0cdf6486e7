/*
 * Wraps one AMap instance for app code. It moves the camera using app-level coordinates, exposes
 * the map's UI settings through UiSettingsDelegate, and relays camera movement to two Kotlin
 * callbacks. Camera events arrive as AMap CameraPosition objects; null ones are dropped, and the
 * rest are copied into CameraPositionDelegate values holding target, zoom, tilt and bearing.
 */
package app.map

import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.daltato.map.model.CameraPositionDelegate
import com.daltato.map.model.LatLngDelegate

class MapController(var map: AMap) {
    var uiSettingsDelegate: UiSettingsDelegate

    init {
        // Built once from the map given to the constructor, so it stays bound to that map's
        // settings even if map is reassigned later.
        uiSettingsDelegate = UiSettingsDelegate(map.uiSettings)
    }

    /**
     * 移动地图镜头
     */
    fun moveCamera(latLng: LatLngDelegate?, zoom: Float) {
        map.moveCamera(CameraUpdateHelper.toCameraUpdate(latLng, zoom))
    }

    fun setOnCameraChangeListener(
        cameraChangeListener: (CameraPositionDelegate) -> Unit,
        cameraFinishListener: (CameraPositionDelegate) -> Unit
    ) {
        // Each call hands the map a new CameraChangeListener whose two callbacks are fixed at
        // creation.
        map.setOnCameraChangeListener(
            CameraChangeListener(
                cameraChangeListener,
                cameraFinishListener
            )
        )
    }

    class CameraChangeListener(
        private val cameraChangeListener: (CameraPositionDelegate) -> Unit,
        private val cameraFinishListener: (CameraPositionDelegate) -> Unit
    ) : AMap.OnCameraChangeListener {
        /**
         * Reports positions while the camera moves, and onCameraChangeFinish reports them when
         * movement ends. Both convert the position the same way, so a change to that mapping
         * belongs in both.
         */
        override fun onCameraChange(cameraPosition: CameraPosition?) {
            cameraPosition ?: return
            val target = cameraPosition.target
            cameraChangeListener(
                CameraPositionDelegate(
                    target = LatLngDelegate(target.latitude, target.longitude),
                    zoom = cameraPosition.zoom,
                    tilt = cameraPosition.tilt,
                    bearing = cameraPosition.bearing
                )
            )
        }

        override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
            cameraPosition ?: return
            val target = cameraPosition.target
            cameraFinishListener(
                CameraPositionDelegate(
                    target = LatLngDelegate(target.latitude, target.longitude),
                    zoom = cameraPosition.zoom,
                    tilt = cameraPosition.tilt,
                    bearing = cameraPosition.bearing
                )
            )
        }
    }
}
