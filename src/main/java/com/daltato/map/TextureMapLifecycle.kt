/*
 * Forwards the owner's lifecycle events to a TextureMapView: resume and pause go straight through,
 * and destroy chooses between the plain teardown and one run with the view's static sync-destroy
 * flag switched off. mapView must be assigned before the owner reaches onResume, or the lateinit
 * access throws.
 */
package com.daltato.map

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.daltato.map.view.TextureMapView

class TextureMapLifecycle : DefaultLifecycleObserver {

    lateinit var mapView: TextureMapView

    /**
     * Defaults to false, so onDestroy takes the flag-off path unless the owner sets this before
     * destruction.
     */
    var finishing: Boolean = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mapView.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mapView.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (finishing) {
            mapView.onDestroy()
        } else {
            // destroy without the synchronous texture teardown, then restore the previous setting
            val oldDestroySync = TextureMapView.textureViewDestroySync
            TextureMapView.textureViewDestroySync = false
            mapView.onDestroy()
            // The flag is shared through TextureMapView's companion, so it is restored at once to
            // leave later destroys on the previous value.
            TextureMapView.textureViewDestroySync = oldDestroySync
        }
    }
}
