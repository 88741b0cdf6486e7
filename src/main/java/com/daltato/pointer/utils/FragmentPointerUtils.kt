/*
 * Registers handlers for a lifecycle owner's resume, pause and destroy events once added as an
 * observer, and keeps a start-time key string plus two Int-keyed maps for page JSON objects and
 * duration values.
 */
package com.daltato.pointer.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.json.JSONObject

class FragmentPointerUtils : LifecycleObserver {
    /**
     * Each field is exposed as a plain Java field, so Java callers read and mutate these mutable
     * maps directly instead of through getters.
     */
    @JvmField
    val startTimeKey = "yp_start_time"
    @JvmField
    val pageJsonMap: MutableMap<Int, JSONObject> = mutableMapOf()
    @JvmField
    val pageDurationMap: MutableMap<Int, Double> = mutableMapOf()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onPageResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPagePause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onPageDestroy() {

    }
}
