/*
 * Wraps an AMap location client that takes single high-accuracy fixes and reports each one to the
 * optional callback as a MapLocationInfo. The constructor sets the SDK privacy and permission
 * configs, builds the client, attaches the listener and options, and, when the context is a
 * LifecycleOwner, registers an observer that tears the client down on ON_DESTROY. requestLocation
 * either answers from the last successful fix, which is shared by all instances, or restarts the
 * client; the listener then updates that shared fix. Once client is null, every client call is a
 * no-op.
 */
package com.daltato.map

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.support.AppConfig
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locationsdk.LocationSdkConfig
import locationsdk.PermissionConfig
import locationsdk.PrivacyConfig
import logging.Logger
import app.map.location.MapLocationInfo

class LocationUtils(
    context: Context, private val useCache: Boolean, private val callback: ((MapLocationInfo?) -> Unit)?
) {
    private val option by lazy { AMapLocationClientOption() }
    private var mockEnabled = false
    private var interval = 60 * 1000L

    /**
     * Runs for each result the client delivers; a null result is ignored and no callback fires.
     */
    private val locationListener = AMapLocationListener {
        it?.let { o ->
            Logger.log("****vvvvv", "$useCache: $o")
            // Debug builds can replace the fix with one of four fixed places
            if (AppConfig.isDebug) {
                if (mockEnabled) {
                    // Picks one of the four entries at random and overwrites the SDK result's
                    // fields in place, so the success check below still uses that result's own
                    // errorCode.
                    when ((0..3).random()) {
                        0 -> {
                            o.city = "达州市"
                            o.cityCode = "0818"
                            o.province = "四川省"
                            o.adCode = "511702"
                            o.address = "凤凰山风景区"
                            o.district = "通川区"
                            o.longitude = 107.509759
                            o.latitude = 31.229108
                        }

                        1 -> {
                            o.city = "西安市"
                            o.cityCode = "029"
                            o.province = "陕西省"
                            o.adCode = "610101"
                            o.address = "首创国际城"
                            o.district = "未央区"
                            o.longitude = 108.948391
                            o.latitude = 34.36342
                        }

                        2 -> {
                            o.city = "北京市"
                            o.cityCode = "010"
                            o.province = "北京市"
                            o.adCode = "110108"
                            o.address = "北京动物园"
                            o.district = "海淀区"
                            o.longitude = 116.357328
                            o.latitude = 39.946873
                        }

                        3 -> {
                            o.city = "上海市"
                            o.cityCode = "021"
                            o.province = "上海市"
                            o.adCode = "310109"
                            o.address = "东方明珠公园"
                            o.district = "虹口区"
                            o.longitude = 121.506846
                            o.latitude = 31.246815
                        }
                    }
                }
            }
            val tmp = MapLocationInfo()
            // An errorCode of 0 marks a successful fix; only then is the result wrapped with its
            // location and kept as the shared last fix.
            if (o.errorCode == 0) {
                tmp.location = o
                tmp.code = 0
                lastLocation = tmp
            } else {
                // A failed result carries no location, only code -1.
                tmp.code = -1
            }
            // With the cache enabled the last successful fix is reported instead of this result
            if (!useCache) {
                callback?.invoke(tmp)
            } else {
                // This is null while no fix has succeeded yet, and after a failure it repeats the
                // older successful fix instead of reporting the error.
                callback?.invoke(lastLocation)
            }
        }
    }

    companion object {
        /**
         * Shared across all LocationUtils instances, so a fix obtained by one can answer another's
         * cached request; only a successful fix replaces it.
         */
        private var lastLocation: MapLocationInfo? = null
    }

    private var client: AMapLocationClient? = null

    /**
     * An exception thrown before the client is built leaves client null, so the listener and
     * option calls after the try block have no effect.
     */
    init {
        try {
            LocationSdkConfig.privacyConfig = PrivacyConfig(context, true, true)
            LocationSdkConfig.permissionConfig = PermissionConfig(context, true)
            client = AMapLocationClient(context.applicationContext)
            (context as? LifecycleOwner)?.apply {
                // The observer is added from a coroutine on the main dispatcher because
                // Lifecycle.addObserver must run on the main thread.
                lifecycleScope.launch(Dispatchers.Main) {
                    val lifecycle = lifecycle
                    Logger.log("LocationUtils", "page=$lifecycle addObserver")
                    lifecycle.addObserver(object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                Logger.log("LocationUtils", "page=$lifecycle OnDestroy")
                                // Releases the SDK client and drops the reference so later
                                // requestLocation calls do nothing; the observer then removes
                                // itself, so it acts only once.
                                destroy()
                                client = null
                                lifecycle.removeObserver(this)
                            }
                        }
                    })
                }
            }
        } catch (e: Exception) {
            if (AppConfig.isDebug) e.printStackTrace()
        }
        client?.setLocationListener(locationListener)
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Each startLocation yields one fix, after which the client stops on its own.
        option.isOnceLocation = true
        option.isSensorEnable = true
        option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        // Both SDK caching flags follow useCache.
        option.isOnceLocationLatest = useCache
        option.isLocationCacheEnable = useCache
        option.httpTimeOut = 3000
        client?.setLocationOption(option)
    }

    /**
     * With useCache and a stored fix, the callback receives that fix right away and no request is
     * made. Otherwise the client is restarted and the answer arrives later through
     * locationListener. Example: useCache true and lastLocation null, so the elvis branch runs and
     * a fresh fix is requested.
     */
    fun requestLocation() {
        lastLocation?.also {
            if (useCache) {
                callback?.invoke(it)
            } else {
                client?.stopLocation()
                client?.startLocation()
            }
        } ?: {
            // Stopping first ends any request still running, so the new one-shot request starts
            // from a stopped client.
            client?.stopLocation()
            client?.startLocation()
        }.invoke()
        if (AppConfig.isDebug) Log.e("****", "version: " + client?.getVersion())
    }

    fun destroy() {
        // The listener is detached before stopping, so no result reaches the callback during
        // teardown.
        client?.unRegisterLocationListener(locationListener)
        client?.stopLocation()
        client?.onDestroy()
    }
}
