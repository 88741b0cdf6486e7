/*
 * Handler contract taking an activity, a code, an error and an optional flag that defaults to
 * false, and returning a Boolean.
 */
package app.dialog3

import androidx.fragment.app.FragmentActivity

internal interface ActionHandler {

    fun handle(activity: FragmentActivity, code: String, error: String, param: Boolean=false): Boolean

}
