/*
 * Wraps AMap UiSettings with setters that return this so calls chain, e.g.
 * enableTiltGestures(false).enableZoomControls(true).
 */
package app.map

import com.amap.api.maps.UiSettings

class UiSettingsDelegate(uiSettings: UiSettings) {
    var settings: UiSettings? = uiSettings

    /**
     * 设置3D地图 Tilt 手势
     */
    fun enableTiltGestures(enable: Boolean): UiSettingsDelegate {
        // When settings is null, the call does nothing but still returns this.
        settings?.setTiltGesturesEnabled(enable)
        return this
    }

    /**
     * 设置是否显示缩放按钮
     */
    fun enableZoomControls(enable: Boolean): UiSettingsDelegate {
        settings?.setZoomControlsEnabled(enable)
        return this
    }
}
