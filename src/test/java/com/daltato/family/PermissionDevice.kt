package com.daltato.family

import android.content.pm.PermissionGroupInfo
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The device's side of a permission request: the group a rationale names, and the user going on from it. */
object PermissionDevice {
    /** The device knows the permission group [group] (e.g. "CAMERA"), named by the system string [label]. */
    fun knowsGroup(group: String, label: String) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
            // The full group name with the platform prefix, owned by package "android", as a
            // device declares it.
            name = "android.permission-group.$group"
            packageName = "android"
            // Looked up in the system resources. An unknown [label] gives 0, which leaves the
            // group without a label.
            labelRes = Resources.getSystem().getIdentifier(label, "string", "android")
        })
    }

    /** The user reads the rationale dialog showing last and goes on to the system's question. */
    fun goOnFromRationale() = texts(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == "确定" }.performClick()

    /**
     * Every TextView under [view], depth-first in child order. Hidden and blank views are kept
     * too.
     */
    fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
