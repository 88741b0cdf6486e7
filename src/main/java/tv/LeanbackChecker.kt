/*
 * Reports whether the device declares the leanback feature; a null context or package manager
 * yields false.
 */
package tv

import android.content.Context
import android.content.pm.PackageManager

object LeanbackChecker {
    fun isLeanback(context:Context?):Boolean{
        return context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ?: false
    }
}
