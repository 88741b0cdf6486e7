package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.daltato.data.protocol.Resource

object LiveDataUtils {
    /** Passes on the successful results of [source], each mapped by [mapper]; loading and errors are held back. */
    fun <T, R> mapSuccess(source: LiveData<Resource<T>>, mapper: (Resource<T>?) -> R): LiveData<R> =
        MediatorLiveData<R>().apply {
            // Nothing is emitted before the first success; later loading or errors leave the last
            // mapped value.
            addSource(source) { if (it is Resource.Success) value = mapper(it) }
        }
}
