/*
 * Turns a callback-based location request into a coroutine flow of Resource states and hands each
 * result to a callback on the main thread. location emits Loading first, then maps each callback
 * value to Success or Error, and locationFlow rewrites Error to carry the info's code and message.
 * startLocation collects that flow in the lifecycle scope and keeps its job, so each new call
 * cancels and awaits the previous collection before collecting the new one.
 */
package area.select

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleCoroutineScope
import app.map.location.MapLocationInfo
import com.daltato.data.protocol.Resource
import com.daltato.map.LocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class LocationHelper {

    private var job: Job? = null

    private fun location(context: Context, useCache: Boolean): Flow<Resource<MapLocationInfo>> {
        return callbackFlow {
            send(Resource.Loading)
            LocationUtils(context, useCache) {
                // A null value, or one whose code check fails, becomes an Error that still carries
                // the raw value, which may be null.
                if (it?.isCodeValid() == true) {
                    trySend(Resource.Success(it))
                } else {
                    trySend(Resource.Error(data = it))
                }
            }.requestLocation()
            // Suspends so later callbacks can still be sent; the flow stays open until the
            // collector is cancelled, and callbackFlow requires this call before its block
            // returns.
            awaitClose {}
        }
    }

    private fun locationFlow(
        context: Context,
        useCache: Boolean
    ): Flow<Resource<MapLocationInfo>> = flow {
        emitAll(
            location(context, useCache).map { result ->
                when (result) {
                    is Resource.Loading -> result
                    is Resource.Success -> Resource.Success(result.data)
                    is Resource.Error -> {
                        // The safe cast means a null payload gives an Error whose code and message
                        // are both null.
                        val data = result.data as? MapLocationInfo
                        return@map Resource.Error(
                            errorCode = data?.code?.toString(),
                            errorMsg = data?.msg
                        )
                    }
                }
            }
        )
    }

    @MainThread
    fun startLocation(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        useCache: Boolean,
        locResponse: (MapLocationInfo?) -> Unit
    ) {
        val preJob = job
        val flow = locationFlow(context, useCache)
        // The old job is read before job is overwritten, so the new coroutine can still cancel it.
        job = lifecycleScope.launch(Dispatchers.IO) {
            // Stop the previous request before starting a new one
            preJob?.cancelAndJoin()
            // If a newer value arrives while a main-thread delivery is running, collectLatest
            // cancels that delivery.
            flow.collectLatest {
                when (it) {
                    is Resource.Loading -> Unit
                    is Resource.Success -> withContext(Dispatchers.Main) {
                        locResponse(it.data)
                    }
                    is Resource.Error -> withContext(Dispatchers.Main) {
                        // The caller gets only null here, not the error code or message.
                        locResponse(null)
                    }
                }
            }
        }
    }

    companion object {
        fun create(
            context: Context,
            lifecycleScope: LifecycleCoroutineScope,
            useCache: Boolean,
            locResponse: (MapLocationInfo?) -> Unit
        ): LocationHelper {
            // The first request is already launched before the instance is returned.
            return LocationHelper()
                .apply {
                    startLocation(context, lifecycleScope, useCache, locResponse)
                }
        }
    }
}
