/*
 * An ActionHandler whose handle ignores every argument and always returns false.
 */
package app.dialog3

import androidx.fragment.app.FragmentActivity

internal class DefaultActionHandler : ActionHandler {

    override fun handle(activity: FragmentActivity, code: String, error: String, param: Boolean): Boolean {
        return false
    }

}
