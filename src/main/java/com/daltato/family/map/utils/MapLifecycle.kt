/*
 * Once added as an observer of a lifecycle, forwards that owner's resume, pause and destroy to the
 * map view; create, start and stop keep the empty defaults.
 */
package com.daltato.family.map.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.daltato.map.view.MapView

/** Hands the page's lifecycle to its map view. */
class MapLifecycle(private val mapView: MapView) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) = mapView.onResume()

    override fun onPause(owner: LifecycleOwner) = mapView.onPause()

    override fun onDestroy(owner: LifecycleOwner) = mapView.onDestroy()
}
