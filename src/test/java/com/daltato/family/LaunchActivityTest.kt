/*
 * Checks the launch screen's privacy agreement and how it hands off to the React Native main
 * screen. Cancelling the agreement dialog must finish the launcher with no consent stored and
 * nothing started. Confirming it stores consent and passes the push extra on to MainActivity
 * unchanged. When consent is already stored, the launcher starts MainActivity at once, and that
 * screen is run to check its React root view, launch properties and notification channel.
 */
package com.daltato.family

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import app.identity.DeviceIdStore
import com.facebook.react.ReactRootView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    @get:Rule val folder = TemporaryFolder()

    @Before
    fun nativeLibraries() {
        // a device sets this; React Native's SoLoader reads it
        RuntimeEnvironment.getApplication().applicationInfo.nativeLibraryDir = folder.newFolder("lib").path
    }

    /**
     * Runs the tasks queued on Robolectric's paused main looper, so work posted by a click
     * finishes before the next assertion reads its effect.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun agreementGatesTheMainScreen() {
        val cancelled = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_brand_agreement_cancel).performClick()
        idle()
        assertTrue(cancelled.isFinishing)
        assertFalse(DeviceIdStore.isPrivacyAgreed())
        // A null next intent shows that the cancel path started no screen.
        assertEquals(null, shadowOf(cancelled).nextStartedActivity)

        val push = "{\"path\":\"/order\"}"
        val launch = Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java).putExtra("family_push_entity", push)
        val agreed = Robolectric.buildActivity(LaunchActivity::class.java, launch).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_brand_agreement_confirm).performClick()
        idle()
        assertTrue(DeviceIdStore.isPrivacyAgreed())
        val next = shadowOf(agreed).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(push, next.getStringExtra("family_push_entity"))
    }

    @Test
    fun startShowsTheReactNativeMainScreen() {
        // Because consent is given before the launch, the launcher moves on during setup without
        // any dialog click.
        DeviceIdStore.agreePrivacy()
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        assertTrue(launcher.isFinishing)

        // The launcher's own intent is reused, so MainActivity receives exactly the extras the
        // launcher produced.
        val controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = controller.get()
        idle()
        val root = main.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(root is ReactRootView)
        val options = (root as ReactRootView).appProperties!!
        assertEquals("prod", options.getString("startMode"))
        assertEquals("", options.getString("startEnvironment"))
        assertEquals("YpFamilyAppMaster", root.jsModuleName)
        val channels = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(channels.getNotificationChannel("neworder_channel"))
        // Walking the controller through pause, stop and destroy lets the activity's teardown run
        // before the next test starts.
        controller.pause().stop().destroy()
    }
}
