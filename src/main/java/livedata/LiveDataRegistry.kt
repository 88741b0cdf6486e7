package livedata

import com.daltato.family.main.live.ProtectedUnPeekLiveData

/**
 * App-wide events that screens observe.
 */
object LiveDataRegistry {
    /** An upgrade check is asked for. */
    val upgradeLiveData = ProtectedUnPeekLiveData<Boolean>()
}
