/*
 * Scales the app's density so layouts fit a design 375 dp wide, converts dp to pixels, and keeps
 * the application's density and scaled density. applyDensityConfig returns a context whose
 * densityDpi comes from the screen's pixel width. initDensity stores the metrics once and keeps
 * scaledDensity current after configuration changes.
 */
package app.ui

import android.annotation.TargetApi
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Build

object DensityUtils {
    var density = 0.0f
    private var scaledDensity = 0.0f

    @JvmStatic
    fun setScaledDensity(scaledDensity: Float) {
        DensityUtils.scaledDensity = scaledDensity
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun applyDensityConfig(base: Context?): Context? {
        if (base == null) {
            return null
        }
        // A copy of the live configuration, so the densityDpi change below leaves base.resources
        // alone.
        val overrideConfiguration = Configuration(base.resources
            .configuration)
        //1.目前设备的屏幕宽度像素。(假设是1080像素),density:2.75
        // dp:160。      = dpi   dp<===>px   px = dp*（dpi/160.0）
        val defaultDisplayMetrics = base.resources
            .displayMetrics
        //2.将屏幕宽度像素分成个数  375  dp
        val defaultDeviceWidthDp = 375.0f

        // For example, a screen 1080 px wide gives 1080 / 375 = 2.88, and 160 * 2.88 = 460.8,
        // which truncates to a densityDpi of 460.
        val targetDensity = defaultDisplayMetrics.widthPixels / defaultDeviceWidthDp
        val targetDensityDpi = (160 * targetDensity).toInt()

        overrideConfiguration.densityDpi = targetDensityDpi
        overrideConfiguration.setTo(overrideConfiguration)

        val configurationContext = base
            .createConfigurationContext(overrideConfiguration)
        return configurationContext
    }

    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel; for example, 10 dp at scale 2.75 is 27.5, which
        // becomes 28.
        return (dp * scale + 0.5f).toInt()
    }

    fun initDensity(application: Application) {
        val metrics = application.resources.displayMetrics
        // The zero check means the metrics are stored and the callback is registered only on the
        // first call.
        if (density == 0f) {
            density = metrics.density
            scaledDensity = metrics.scaledDensity

            //字体发生改变后，需要重新设置scaledDensity
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    // Only a positive fontScale triggers the reread of scaledDensity from the
                    // application's current metrics.
                    if (newConfig.fontScale > 0) {
                        setScaledDensity(
                            application.resources.displayMetrics.scaledDensity
                        )
                    }
                }

                override fun onLowMemory() {}
            })
        }
    }

}
