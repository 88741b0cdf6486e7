/*
 * Runs MainActivity against a local FamilyBackend, whose base URL reaches the app through the
 * family.api.baseUrl system property. Privacy consent is given up front. One test posts to the
 * shared upgrade LiveData and follows the upgrade dialog from the served version text through the
 * downloaded package to the install intent. The other test delivers a new intent carrying push
 * JSON and checks the event that a recording JsEvents context receives. Background work is awaited
 * by polling in waitFor, and the property and backend are cleared after each test.
 */
package com.daltato.family

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.identity.DeviceIdStore
import app.nativebridge.ReactEventBridge
import backend.FamilyBackend
import com.daltato.family.dialog.upgradation.UpgradeDialogFragment
import com.liulishuo.filedownloader.services.FileDownloadService
import livedata.LiveDataRegistry
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val folder = TemporaryFolder()
    private val backend = FamilyBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        app.applicationInfo.nativeLibraryDir = folder.newFolder("lib").path
        System.setProperty("family.api.baseUrl", backend.baseUrl)
        DeviceIdStore.agreePrivacy()
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("family.api.baseUrl")
    }

    /**
     * Each of up to 200 rounds advances the main looper by 25 ms, runs the check, then sleeps 25
     * ms so background threads can progress. After about 5 s of real sleep it fails and names what
     * it waited for.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (check()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun upgradeEventShowsTheServedVersionAndInstallsItsPackage() {
        // the downloader's service runs in this process, as the system would bind it
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        // With this mapping, binding to the downloader's service returns the in-process binder
        // created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()

        LiveDataRegistry.upgradeLiveData.value = true
        waitFor("the upgrade dialog") { main.supportFragmentManager.fragments.any { it is UpgradeDialogFragment } }
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<UpgradeDialogFragment>().single().dialog!!
        // Exactly one request, the worker config, must have reached the backend by the time the
        // dialog shows.
        assertEquals(listOf("GET /config/worker"), backend.received.map { "${it.method} ${it.path}" })
        assertEquals("9.9.9 版本：\n修复已知问题\n提升稳定性\n", dialog.findViewById<TextView>(R.id.desc).text.toString())

        dialog.findViewById<TextView>(R.id.update).performClick()
        var install: Intent? = null
        waitFor("the install") { shadowOf(main).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The package is stored under the cache dir, in a folder named after the installed version
        // 1.0.0, as a file named after the served 9.9.9.
        val apk = File(app.cacheDir, "1.0.0/9.9.9.apk")
        assertEquals("family 9.9.9 package\n", apk.readText())
        assertTrue(backend.received.any { it.path == "/files/family-9.9.9.apk" })
        controller.pause().stop().destroy()
    }

    @Test
    fun pushJsonOfANewIntentReachesJs() {
        val js = JsEvents()
        ReactEventBridge.setReactContext(js)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("family_push_entity", "{\"path\":\"/order/1\"}"))
        // The push JSON arrives wrapped under a pushData key as the event's data.
        assertEquals(listOf("executorPushMsg" to "{\"pushData\":{\"path\":\"/order/1\"}}"), js.events)
        controller.pause().stop().destroy()
        // Clearing the bridge's shared context stops this recorder from receiving events from
        // later tests.
        ReactEventBridge.setReactContext(null)
    }
}
