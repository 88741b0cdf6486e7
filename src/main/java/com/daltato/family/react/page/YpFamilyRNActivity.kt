/*
 * Base React Native page that adjusts its context density, hides the title bar, makes the status
 * bar transparent and stays registered with the event bus from onCreate to onDestroy. Subclasses
 * customize it through the open hooks, and the page delegate takes its name and launch options
 * from them.
 */
package com.daltato.family.react.page

import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatDelegate
import app.ui.DensityUtils
import app.ui.StatusBarUtils
import common.EventBusManager
import delegate.ReactPageDelegate

abstract class YpFamilyRNActivity : YPReactActivity() {


    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Wrapping happens before super, so the superclass attaches the returned context rather than
     * the raw one.
     */
    override fun attachBaseContext(context: Context?) {
        if (shouldAttachWrappedContext()) {
            val newContext = DensityUtils.applyDensityConfig(context)
            super.attachBaseContext(newContext)
        } else {
            super.attachBaseContext(context)
        }

    }

    override fun createDelegate(): ReactPageDelegate {
        return object : ReactPageDelegate(this, getPageName()) {
            /**
             * Read on each access, so it reflects whatever the subclass override returns.
             */
            override val launchOptions: Bundle?
                get() = this@YpFamilyRNActivity.getLaunchOptions()
        }
    }

    override fun getPageName(): String = getDefaultComponentName()

    open fun getDefaultComponentName(): String {
        return "YpFamilyAppMaster"
    }

    open fun shouldAttachWrappedContext() = true

    open fun initObserve() {

    }

    open fun getLaunchOptions(): Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the superclass creates content, so this call
        // comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(null)
        DensityUtils.initDensity(application)
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setTransparentStatusBarColor(this)
        StatusBarUtils.setDarkModeForRom(this, true)
        EventBusManager.getInstance().register(this)
        initObserve()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().unregister(this)
    }


}
