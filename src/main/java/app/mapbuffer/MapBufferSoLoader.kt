/*
 * Loads the native map buffer library through SoLoader, wrapping the load in a Systrace section
 * and start and end React markers; a volatile flag, set before loading, makes later calls return
 * immediately.
 */
package app.mapbuffer

import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.soloader.SoLoader
import com.facebook.systrace.Systrace

object MapBufferSoLoader {

    private const val SO_NAME = "mapbufferjni"

    @Volatile
    private var loaded = false

    @JvmStatic
    fun loadLibrary() {
        if (loaded) return
        loaded = true
        Systrace.beginSection(0L, "ReadableMapBufferSoLoader.staticInit::load:$SO_NAME")
        ReactMarker.logMarker(ReactMarkerConstants.LOAD_REACT_NATIVE_MAPBUFFER_SO_FILE_START)
        SoLoader.loadLibrary(SO_NAME)
        ReactMarker.logMarker(ReactMarkerConstants.LOAD_REACT_NATIVE_MAPBUFFER_SO_FILE_END)
        Systrace.endSection(0L)
    }
}
