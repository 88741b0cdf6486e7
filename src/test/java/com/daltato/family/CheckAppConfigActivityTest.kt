/*
 * Checks that the environment and JS bundle chosen on the config screen outlive that screen. A
 * second instance, built fresh, must show both choices, and the global JsBundleConfig flag must
 * agree with them. The debug flag the test turns on is shared global state, so release sets it
 * back to false after each test.
 */
package com.daltato.family

import android.widget.TextView
import app.nativebridge.JsBundleConfig
import app.support.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckAppConfigActivityTest {
    @After
    fun release() {
        AppConfig.isDebug = false
    }

    @Test
    fun switchesAreKeptAndShown() {
        AppConfig.isDebug = true
        val screen = Robolectric.buildActivity(CheckAppConfigActivity::class.java).setup().get()
        screen.findViewById<TextView>(R.id.btn_env_1).performClick()
        // a debug build starts on the Metro bundle; the switch moves it to CodePush
        screen.findViewById<TextView>(R.id.switch_code_push).performClick()

        // A new instance can only show stored values, so passing here proves the clicks were saved
        // and not just drawn.
        val again = Robolectric.buildActivity(CheckAppConfigActivity::class.java).setup().get()
        assertEquals("当前环境：1", again.findViewById<TextView>(R.id.tv_current_env).text.toString())
        assertEquals("当前 JS 包：CodePush", again.findViewById<TextView>(R.id.tv_current_bundle).text.toString())
        assertTrue(JsBundleConfig.isBundleFromCodePush)
    }
}
