package od

import androidx.fragment.app.FragmentActivity
import com.daltato.data.protocol.Resource

/** Told of a page's failed request that the error binder does not handle itself. */
interface ErrorCallback {
    /**
     * Only error states arrive here; loading and success never do.
     */
    fun onError(activity: FragmentActivity, error: Resource.Error)
}
