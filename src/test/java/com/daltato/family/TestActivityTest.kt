/*
 * Clicks the verify button on TestActivity and reads the logs captured by ShadowLog. It checks
 * that an entry reports the SDK as initialized and that the answer -1 is logged twice at INFO
 * level under the verify tag.
 */
package com.daltato.family

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {
    @Test
    fun verifyButtonDeliversTheSdkAnswerToBothCallbacks() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // Clearing here drops the setup logs, so every entry checked below, the initialized one
        // included, must come from the click.
        ShadowLog.clear()
        activity.findViewById<TextView>(R.id.test_person_verify_button).performClick()
        val logs = ShadowLog.getLogs()
        assertTrue(logs.any { it.tag == "TestActivity meta" && it.msg.contains("initialized=true") })
        val answers = logs.filter { it.tag == "TestActivity verify" }.map { it.msg }
        assertEquals(listOf("-1", "-1"), answers)
        assertEquals(Log.INFO, logs.first { it.tag == "TestActivity verify" }.type)
    }
}
