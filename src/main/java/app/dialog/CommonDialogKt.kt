/*
 * Lets an activity configure a CommonDialogBuilder in a lambda, then shows the dialog under an
 * empty tag.
 */
package app.dialog

import androidx.fragment.app.FragmentActivity
import com.daltato.permissionx.dialog.CommonDialogBuilder

fun FragmentActivity.showCommonDialog(block: CommonDialogBuilder.() -> Unit) {
    CommonDialogBuilder(this)
        .apply(block)
        .create()
        .show(supportFragmentManager, "")
}
