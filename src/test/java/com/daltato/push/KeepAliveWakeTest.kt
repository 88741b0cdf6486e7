/*
 * Checks what the app does when a push service wakes it. A JPush wake broadcast, or the Getui wake
 * activity, uploads a tracking event to a log service, and repeated wakes start the IM SDK once. A
 * local FamilyBackend receives the uploads, and its base URL reaches the app through a system
 * property. Tests poll the server's recorded requests because uploads arrive later. One test also
 * commits an event with topic and source fields and checks the batch store request it produces.
 */
package com.daltato.push

import android.content.Intent
import app.callback.ImInitTask
import app.imsdk.ImSdkInitializer
import backend.FamilyBackend
import com.daltato.push.getuipush.GTPushActiveActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeepAliveWakeTest {
    private val logService = FamilyBackend()

    @Before
    fun pointAtTheLogService() {
        // The trailing slash is trimmed because the request paths already start with one.
        System.setProperty("family.logs.baseUrl", logService.baseUrl.trimEnd('/'))
    }

    @After
    fun stop() {
        logService.close()
        System.clearProperty("family.logs.baseUrl")
    }

    /** The uploaded event named [name], once it has arrived. */
    private fun uploaded(name: String): JSONObject {
        // Polls up to 100 times, 50 ms apart. The event travels in the query's json parameter,
        // URL-encoded, and is decoded before parsing.
        repeat(100) {
            logService.received.firstOrNull { it.path == "/logstores/app-sensors-event/track" && name in it.query }?.let {
                val json = it.query.split('&').first { p -> p.startsWith("json=") }.removePrefix("json=")
                return JSONObject(java.net.URLDecoder.decode(json, "UTF-8"))
            }
            Thread.sleep(50)
        }
        throw AssertionError("no $name event arrived")
    }

    @Test
    fun aJPushWakeSendsItsEvent() {
        val app = RuntimeEnvironment.getApplication()
        // JPush's part: another app's JPush woke this one
        app.sendBroadcast(Intent("cn.jpush.android.intent.WakedReceiver").setPackage(app.packageName).putExtra("type", 1))
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

        val event = uploaded("JPush-active")
        assertEquals("JPush-active", event.getString("event_name"))
        assertEquals("极光保活被触发了", event.getString("content"))
        assertEquals("Android", event.getString("os"))
        assertTrue(event.has("start_time"))
    }

    @Test
    fun anEventWithALogTopicGoesToTheBatchStore() {
        // The aliyun_point__ fields must be lifted out into the batch's topic and source.
        commit.CommitPointerRepository().commitEvent(JSONObject().put("event_name", "order-open")
            .put("aliyun_point__topic__", "orders").put("aliyun_point__source__", "app"))
        repeat(100) {
            // Batch events go to a different log store than the wake events, with a JSON body
            // instead of a query.
            logService.received.firstOrNull { it.path == "/logstores/app-datacenter-event/track" }?.let {
                val batch = JSONObject(it.body)
                assertEquals("orders", batch.getString("__topic__"))
                assertEquals("app", batch.getString("__source__"))
                // the topic and source leave the event itself
                assertEquals("{\"event_name\":\"order-open\"}", batch.getJSONArray("__logs__").getJSONObject(0).getString("json"))
                return
            }
            Thread.sleep(50)
        }
        throw AssertionError("no batch arrived")
    }

    @Test
    fun wakesStartTheImSdkOnce() {
        val started = mutableListOf<Boolean?>()
        // Clears the started flag so this test sees the first start. Its one init task records the
        // result it is given.
        ImSdkInitializer.initialized = false
        ImSdkInitializer.initializers = listOf(object : ImInitTask {
            override fun onResult(application: android.content.Context, init: Boolean?) { started += init }
        })
        val context = RuntimeEnvironment.getApplication()
        // Two wakes, yet only one start may be reported, and with true.
        repeat(2) { context.sendBroadcast(Intent("cn.jpush.android.intent.WakedReceiver").setPackage(context.packageName)) }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf<Boolean?>(true), started)
        // Removes the recording task so it cannot outlive the test.
        ImSdkInitializer.initializers = null
    }

    @Test
    fun aGetuiWakeSendsItsEvent() {
        // create() runs only onCreate, and that is enough to upload the Getui event.
        Robolectric.buildActivity(GTPushActiveActivity::class.java).create()
        assertEquals("个推保活被触发了", uploaded("getui-active").getString("content"))
    }
}
