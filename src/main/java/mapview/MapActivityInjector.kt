/*
 * Gives a MapActivity the handler it uses for failed requests by setting its public field.
 */
package mapview

import com.daltato.family.map.view.MapActivity
import mapinject.MapActivityHelper

/** Sets MapActivity's injected members. */
object MapActivityInjector {
    @JvmStatic
    fun inject(activity: MapActivity, pageErrorHandle: MapActivityHelper) {
        activity.pageErrorHandle = pageErrorHandle
    }
}
