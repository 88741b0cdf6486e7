/*
 * Shows a long toast for a page's failed request, using the error's own message, else the fallback
 * text from the injected dependency. The factory creates the helper and the injector sets that
 * dependency; this must be done before errors arrive, or no fallback exists.
 */
package mapinject

import androidx.fragment.app.FragmentActivity
import com.daltato.data.protocol.Resource
import com.daltato.utils.system.toast.ToastUtils
import mapdeps.HelperDependency
import od.ErrorCallback

/** The map page's handler of failed requests: tells the user what failed. */
class MapActivityHelper : ErrorCallback {
    var dependency: HelperDependency? = null

    override fun onError(activity: FragmentActivity, error: Resource.Error) {
        ToastUtils(activity).showLong(error.errorMsg ?: dependency?.fallbackMessage)
    }
}

object MapActivityHelperFactory {
    @JvmStatic
    fun create() = MapActivityHelper()
}

object MapActivityHelperInjector {
    @JvmStatic
    fun inject(helper: MapActivityHelper, dependency: HelperDependency) {
        helper.dependency = dependency
    }
}
