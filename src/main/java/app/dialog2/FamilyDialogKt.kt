/*
 * Configures a builder with the caller's block, shows the built dialog on this activity and
 * returns it; a null activity yields null.
 */
package app.dialog2

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.daltato.family.dialog.common.YpFamilyDialogBuilder

fun FragmentActivity?.showFamilyDialog(block: YpFamilyDialogBuilder.() -> Unit): DialogFragment? {
    return this?.run {
        val builder = YpFamilyDialogBuilder(this)
        block.invoke(builder)
        val fragment = builder.build()
        fragment.show(supportFragmentManager, "")
        fragment
    }
}
